package flash.display
{
	public class Sprite extends DisplayObjectContainer
	{
		public var buttonMode:Boolean;

		public function Sprite(label:String = "sprite") { }
		public function startDrag(lockCenter:Boolean = false, ...rest):void { }
	}
}
