/*
 * Holds one boat listing: icon URL, title, creation and activity times, people, nickname, id,
 * owner user id, phone and favorite flag. BoatListAdapter reads these through getters and changes
 * only favorite, through setfavorite, when the star is tapped.
 */
package cn.renlatec.fish.adapter.boat;

public class BoatListBean {
	private String newsTitle;
	private String newsIconUrl;
	private String newsCreatTime;
	private String newsDoTime;
	private String newsPeople;
	private String newsNike;
	private String id;
	private String user_id;
	/**
	 * 1 marks a favorite. The adapter treats any other value as not favorited on tap, and shows
	 * the empty star only for 0.
	 */
	private int favorite;
	private String tel;
	/**
	 * The parameter order differs from the field order: icon URL comes before title, and favorite
	 * comes before id, user_id and tel. Callers must pass arguments in this order.
	 */
	public BoatListBean(String newsIconUrl,String newsTitle,String newsCreatTime, String newsDoTime,String newsPeople,String newsNike,int favorite,String id,String user_id,String tel) {
		super();
		this.newsIconUrl = newsIconUrl;
		this.newsTitle = newsTitle;
		this.newsCreatTime= newsCreatTime;
		this.newsDoTime=newsDoTime;
		this.newsPeople=newsPeople;
		this.newsNike=newsNike;
		this.favorite=favorite;
		this.id=id;
		this.user_id=user_id;
		this.tel=tel;
	}
	public void setNewsIconUrl(String newsIconUrl) {
		this.newsIconUrl = newsIconUrl;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getNewsIconUrl() {
	return newsIconUrl;
}
	public String getNewsTitle() {
		return newsTitle;
	}
	public String getNewsCreatTime() {
		return newsCreatTime;
	}
	public String getNewsDoTime() {
		return newsDoTime;
	}
	public String getNewsPeople() {
		return newsPeople;
	}
	public String getNewsNike() {
		return newsNike;
	}
	public int getfavorite(){
		return favorite;
	}
	public void setfavorite(int x){
		this.favorite=x;
	}

	public String getid(){
		return id;
	}
	public String getuser_id() {
		return user_id;
	}

	public String getTel(){
		return tel;
	}
}
