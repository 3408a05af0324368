package cn.renlatec.fish;

import android.content.Intent;

/**
 * Contract for components that register for, handle and release broadcasts, in that order.
 */
public interface ReceiverInterface {
	/**
	 * 所有的注册广播方法
	 * @param actions
	 */

	public void regiserRadio(String[] actions);

	/**
	 * 所有的收到广播后的处理方法
	 * @param intent
	 */
	public  void dealWithRadio(Intent intent);

	/**
	 * 所有的注册广播内容生命周期结束的方法
	 */
	public  void  destroyRadio();
}
