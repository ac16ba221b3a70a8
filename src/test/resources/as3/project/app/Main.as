package app
{
	import flash.display.Sprite;
	import flash.events.Event;

	public class Main extends Sprite
	{
		private var fCount:int;

		public function Main()
		{
			var s:Sprite = new Sprite();
			s.addChild(null);
			trace(fCount);
		}
	}
}
