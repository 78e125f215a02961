package org.haxe.nme;

/**
 * Stand-in for the NME engine's HaxeObject, a handle on an object of the Haxe game through which
 * Java calls back into Haxe. Without the engine there is no Haxe side: this one takes the call and
 * returns null; whoever plays the game's part overrides call0.
 */
public class HaxeObject {
	public Object call0(String function) {
		return null;
	}
}
