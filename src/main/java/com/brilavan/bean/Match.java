/*
 * Carries one match as plain properties: ids for the match, its league and both teams, the teams'
 * names, images and points, timing and status values, and a list of MatchType entries in plates.
 * Nothing here computes or checks values; every setter stores its argument as given and every
 * getter returns the field itself. Fields are declared in a different order from the accessors, so
 * search by name when looking for a property.
 */
package com.brilavan.bean;

import java.util.ArrayList;

public class Match {
	/**
	 * Int counterpart of team_a, declared apart from it; the B team's name, image and points are
	 * separate fields.
	 */
	private int team_b;
	private int status;
	// 比赛id
	private int id;
	// 联赛id
	private int league_id;
	// 聊天室id
	private String remark;
	// 比赛地址
	private String video_live;
	/**
	 * Kept as an unparsed String, unlike ending_time, which is an Object; callers comparing the
	 * two must convert both themselves.
	 */
	private String start_time;
	// 上级组id
	private String league_category;
	// bo
	private int bo;
	// 队伍A的成绩
	private int team_a_point;
	// 队伍B的成绩
	private int team_b_point;
	// 比赛标题
	private String title;
	private int type;
	// 队伍A的名字
	private String team_a_name;
	// 队伍A的头像
	private String team_a_imgurl;
	// 队伍B的名字
	private String team_b_name;
	// 队伍B的头像
	private String team_b_imgurl;
	/**
	 * Typed Object, so it holds whatever value was assigned, including null; callers must check
	 * its runtime type before using it.
	 */
	private Object ending_time;
	// bo的比分
	private int bo_status;
	/**
	 * Null until setPlates is called, so callers reading it before then must handle null.
	 */
	private ArrayList<MatchType> plates;
	// 胜利队伍
	private int win_side;
	// 联赛图片
	private Object league_imgurl;
	// 队伍A的id
	private int team_a;
	// 联赛名字
	private String league_name;
	// 大数据地址
	private String data_live;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLeague_id() {
		return league_id;
	}

	public void setLeague_id(int league_id) {
		this.league_id = league_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getBo() {
		return bo;
	}

	public void setBo(int bo) {
		this.bo = bo;
	}

	/**
	 * bo and bo_status are independent ints; nothing here relates the score to the bo count, so
	 * callers keep them consistent.
	 */
	public int getBo_status() {
		return bo_status;
	}

	public void setBo_status(int bo_status) {
		this.bo_status = bo_status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTeam_a() {
		return team_a;
	}

	public void setTeam_a(int team_a) {
		this.team_a = team_a;
	}

	public int getTeam_b() {
		return team_b;
	}

	public void setTeam_b(int team_b) {
		this.team_b = team_b;
	}

	public int getTeam_a_point() {
		return team_a_point;
	}

	public void setTeam_a_point(int team_a_point) {
		this.team_a_point = team_a_point;
	}

	public int getTeam_b_point() {
		return team_b_point;
	}

	public void setTeam_b_point(int team_b_point) {
		this.team_b_point = team_b_point;
	}

	public int getWin_side() {
		return win_side;
	}

	public void setWin_side(int win_side) {
		this.win_side = win_side;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getVideo_live() {
		return video_live;
	}

	public void setVideo_live(String video_live) {
		this.video_live = video_live;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public Object getEnding_time() {
		return ending_time;
	}

	public void setEnding_time(Object ending_time) {
		this.ending_time = ending_time;
	}

	public String getLeague_name() {
		return league_name;
	}

	public void setLeague_name(String league_name) {
		this.league_name = league_name;
	}

	/**
	 * Returns Object, like getEnding_time, so the caller checks or casts the type; a mismatched
	 * cast throws ClassCastException.
	 */
	public Object getLeague_imgurl() {
		return league_imgurl;
	}

	public void setLeague_imgurl(Object league_imgurl) {
		this.league_imgurl = league_imgurl;
	}

	public String getLeague_category() {
		return league_category;
	}

	public void setLeague_category(String league_category) {
		this.league_category = league_category;
	}

	public String getTeam_a_name() {
		return team_a_name;
	}

	public void setTeam_a_name(String team_a_name) {
		this.team_a_name = team_a_name;
	}

	public String getTeam_a_imgurl() {
		return team_a_imgurl;
	}

	public void setTeam_a_imgurl(String team_a_imgurl) {
		this.team_a_imgurl = team_a_imgurl;
	}

	public String getTeam_b_name() {
		return team_b_name;
	}

	public void setTeam_b_name(String team_b_name) {
		this.team_b_name = team_b_name;
	}

	public String getTeam_b_imgurl() {
		return team_b_imgurl;
	}

	public void setTeam_b_imgurl(String team_b_imgurl) {
		this.team_b_imgurl = team_b_imgurl;
	}

	public ArrayList<MatchType> getPlates() {
		return plates;
	}

	/**
	 * Stores the given list itself, so a list the caller changes later changes this match too, and
	 * getPlates hands back that same instance.
	 */
	public void setPlates(ArrayList<MatchType> plates) {
		this.plates = plates;
	}

	public String getData_live() {
		return data_live;
	}

	public void setData_live(String data_live) {
		this.data_live = data_live;
	}

}
