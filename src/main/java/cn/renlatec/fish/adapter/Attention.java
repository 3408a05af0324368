package cn.renlatec.fish.adapter;

/**
 * A like on a post: who gave it.
 */
public class Attention {
	/**
	 * Only userid has a getter; name can be set but not read back.
	 */
	private String userid;
	private String name;

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setName(String name) {
		this.name = name;
	}
}
