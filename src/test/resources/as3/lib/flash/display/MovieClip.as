package flash.display
{
	public dynamic class MovieClip extends Sprite
	{
		public function get currentFrame():int { return 0; }
		public function gotoAndPlay(frame:Object, scene:String = null):void { }
	}
}
