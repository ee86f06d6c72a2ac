/*
 * Base node holding up to two menus and two scroll menus, plus a CallFunction bound to this node
 * that subclasses pass to menu items as their callback target. setTouchDisable and setTouchEnable
 * switch touch for whichever of the four menus are set and skip null ones.
 */
package IU.Interface;

import IU.Util.CallFunction;

import ZennoTor.CCScrollMenu;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;

public class Interface extends CCNode 
{
	public CCMenu menu;
	public CCMenu menu2;
	public CCScrollMenu scroll_menu1;
	public CCScrollMenu scroll_menu2;
	CallFunction  callFunction=new CallFunction(this);
	public CallFunction getCallFunction()
	{
		return callFunction;
	}
	public void setTouchDisable()
	{
		if(menu!=null)
			menu.setIsTouchEnabled(false);
		if(menu2!=null)
			menu2.setIsTouchEnabled(false);
		if(scroll_menu1!=null)
			scroll_menu1.setIsTouchEnabled(false);
		if(scroll_menu2!=null)
			scroll_menu2.setIsTouchEnabled(false);
	}
	public void setTouchEnable()
	{
		if(menu!=null)
			menu.setIsTouchEnabled(true);
		if(menu2!=null)
			menu2.setIsTouchEnabled(true);
		if(scroll_menu1!=null)
			scroll_menu1.setIsTouchEnabled(true);
		if(scroll_menu2!=null)
			scroll_menu2.setIsTouchEnabled(true);
	}
	
}
