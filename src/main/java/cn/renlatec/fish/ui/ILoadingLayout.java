package cn.renlatec.fish.ui;

/**
 * Contract for the header or footer view of a pull-to-refresh list: it tracks a refresh state and
 * is told how far the user has pulled.
 */
public interface ILoadingLayout {

	public enum State {
		/**
		 * Initial state ，隐藏状态
		 */
		NONE,
		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh. 重置状态
		 */
		RESET,
		/**
		 * When the UI is currently in the pull-to-refresh process.下拉刷新中状态
		 */
		PULL_TO_REFRESH,
		/**
		 * When the UI is in a state which means that the refreshing process is
		 * triggered and now switched to the Release-to-Refresh because user
		 * pulls more than 1 * height of the PullToRefresh with his finger on the
		 * screen. 释放刷新状态
		 */
		RELEASE_TO_REFRESH,
		/**
		 * When the UI is refreshing. 刷新中状态
		 */
		REFRESHING,

		/**
		 * internal，内部使用
		 */
		@Deprecated
		LOADING,
		/**
		 * 无更多数据
		 */
		NO_MORE_DATA
	}

	/**
	 * 设置当前刷新状态
	 * 
	 * @param state
	 */
	public void setState(State state);

	/**
	 * 获取刷新状态
	 * 
	 * @return 刷新状态
	 */
	public State getState();

	/**
	 * 日常化，标准化
	 * 
	 * @param scaleOfLayout
	 *            比率
	 */
	public void onPull(float scaleOfLayout);

	/**
	 * Size of the content area, which the container can use to decide when a pull passes the
	 * release threshold.
	 */
	public int getContentSize();

}
