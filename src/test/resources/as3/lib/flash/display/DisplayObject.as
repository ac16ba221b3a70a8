package flash.display
{
	import flash.events.Event;

	[Event(name="added", type="flash.events.Event")]
	public class DisplayObject
	{
		public static const NONE:int = 0;
		public var name:String;
		private var fSecret:int;

		public function get x():Number { return 0; }
		public function set x(value:Number):void { }
		public function hitTest(x:Number, y:Number, shapeFlag:Boolean = false):Boolean { return false; }
	}
}
