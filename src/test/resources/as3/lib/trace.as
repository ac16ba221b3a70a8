package
{
	public function trace(...rest):void { }
}
