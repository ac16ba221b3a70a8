package flash.display
{
	public class DisplayObjectContainer extends DisplayObject
	{
		public function addChild(child:DisplayObject):DisplayObject { return child; }
	}
}
