package flash.events
{
	public class Event
	{
		public static const ADDED:String = "added";
		public var type:String;

		public function Event(type:String, bubbles:Boolean = false) { }
	}
}
