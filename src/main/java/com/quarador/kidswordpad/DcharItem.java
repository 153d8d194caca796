/*
 * Plain data holder of six public int fields with no behaviour.
 */
package com.quarador.kidswordpad;

public class DcharItem    
{    
	public int id;
	public int index;
	public int group;
	public int score;
	public int lock;
	public int buy_lock;

}
