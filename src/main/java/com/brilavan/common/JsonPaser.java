/*
 * Turns arrays of server JSON records into lists of app beans, with one static method for each
 * record shape and no shared state, so the methods can be called in any order. Each method walks
 * the input JSONArray in index order, builds one new bean per element, and returns a new ArrayList
 * with the same length and order. Most scalar fields are read with opt* calls, which fall back to
 * 0, NaN or an empty string. Reads made with get*, and nested arrays or objects that are parsed
 * again from text, throw JSONException instead, and any such exception abandons the whole list.
 * Several methods pick their field mapping for each entry from a numeric appid.
 */
package com.brilavan.common;

import com.brilavan.bean.AchieveBean;
import com.brilavan.bean.AchieveTypeBean;
import com.brilavan.bean.AchievesBean;
import com.brilavan.bean.Advice;
import com.brilavan.bean.Advise;
import com.brilavan.bean.BasicCoulmn;
import com.brilavan.bean.BasicTotal;
import com.brilavan.bean.Category;
import com.brilavan.bean.ChijiStock;
import com.brilavan.bean.Constellation;
import com.brilavan.bean.Constellatory;
import com.brilavan.bean.ConstellatoryParty;
import com.brilavan.bean.Creator;
import com.brilavan.bean.CsgoStock;
import com.brilavan.bean.GoodsHistory;
import com.brilavan.bean.Guess;
import com.brilavan.bean.GuessItemsInfo;
import com.brilavan.bean.Hero;
import com.brilavan.bean.HistoryRecord;
import com.brilavan.bean.ItemBean;
import com.brilavan.bean.JoinRoll;
import com.brilavan.bean.MajorPatryBean;
import com.brilavan.bean.Match;
import com.brilavan.bean.MatchCategory;
import com.brilavan.bean.MatchType;
import com.brilavan.bean.MyGuess;
import com.brilavan.bean.MyMatchGuess;
import com.brilavan.bean.Notice;
import com.brilavan.bean.Pai;
import com.brilavan.bean.PartyRoll;
import com.brilavan.bean.Power;
import com.brilavan.bean.PowerRank;
import com.brilavan.bean.Quailty;
import com.brilavan.bean.Rank;
import com.brilavan.bean.Rarity;
import com.brilavan.bean.Roll;
import com.brilavan.bean.RollItem;
import com.brilavan.bean.Sevenweek;
import com.brilavan.bean.ShopGoods;
import com.brilavan.bean.SignUser;
import com.brilavan.bean.StarRoll;
import com.brilavan.bean.SteamStock;
import com.brilavan.bean.Stock;
import com.brilavan.bean.TabBean;
import com.brilavan.bean.TaskBean;
import com.brilavan.bean.User;
import com.brilavan.bean.UserChange;
import com.brilavan.bean.UserGuess;
import com.brilavan.bean.WeightNotice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析Json，把json字符串变为对应的JavaBean对象/字符串
 */
public class JsonPaser {

	/**
	 * Builds one Match per element, each with its own list of MatchType plates. The plates value
	 * is read as text with getString and then parsed again as a JSONArray, so an entry without a
	 * plates key throws JSONException and the call returns no list at all. An empty plates array
	 * gives an empty plate list. A missing scalar field falls back to 0 or an empty string.
	 */
	public static List<Match> parseMatch(JSONArray ary) throws JSONException {
		List<Match> list = new ArrayList<Match>();
		for (int i = 0; i < ary.length(); i++) {
			// Created inside the outer loop so that each match owns its own plate list; if it were
			// created once outside the loop, every match would share one growing list.
			ArrayList<MatchType> typeList = new ArrayList<MatchType>();
			// getJSONObject throws when an element is not a JSON object, so an array that mixes in
			// numbers or strings fails as a whole.
			JSONObject obj = ary.getJSONObject(i);
			Match bean = new Match();
			bean.setId(obj.optInt("id"));
			bean.setLeague_id(obj.optInt("league_id"));
			bean.setTitle(obj.optString("title"));
			bean.setBo(obj.optInt("bo"));
			bean.setBo_status(obj.optInt("bo_status"));
			bean.setType(obj.optInt("type"));
			bean.setStatus(obj.optInt("status"));
			bean.setTeam_a(obj.optInt("team_a"));
			bean.setTeam_b(obj.optInt("team_b"));
			bean.setTeam_a_point(obj.optInt("team_a_point"));
			bean.setTeam_b_point(obj.optInt("team_b_point"));
			bean.setWin_side(obj.optInt("win_side"));
			bean.setRemark(obj.optString("remark"));
			bean.setVideo_live(obj.optString("video_live"));
			// The data_live field is filled from the minimap key, not from a key of the same name.
			bean.setData_live(obj.optString("minimap"));
			bean.setStart_time(obj.optString("start_time"));
			bean.setEnding_time(obj.optString("ending_time"));
			bean.setLeague_name(obj.optString("league_name"));
			bean.setLeague_imgurl(obj.optString("league_imgurl"));
			bean.setLeague_category(obj.optString("league_category"));
			bean.setTeam_a_name(obj.optString("team_a_name"));
			bean.setTeam_a_imgurl(obj.optString("team_a_imgurl"));
			bean.setTeam_b_name(obj.optString("team_b_name"));
			bean.setTeam_b_imgurl(obj.optString("team_b_imgurl"));
			// Parsing the text again means the value must be valid JSON array text; anything else
			// makes the constructor throw.
			JSONArray array = new JSONArray(obj.getString("plates"));
			for (int j = 0; j < array.length(); j++) {
				JSONObject ob = array.getJSONObject(j);
				MatchType type = new MatchType();
				type.setId(ob.optInt("id"));
				type.setMatch_id(ob.optInt("match_id"));
				type.setPlate_title(ob.optString("plate_title"));
				type.setStatus(ob.optInt("status"));
				type.setMap(ob.optString("map"));
				type.setMatch_left(ob.optString("match_left"));
				type.setMatch_left_num(ob.optInt("match_left_num"));
				type.setMatch_right(ob.optString("match_right"));
				type.setMatch_right_num(ob.optInt("match_right_num"));
				// optDouble yields NaN, not 0, when an odds key is absent or not numeric, so any
				// arithmetic or formatting on these odds receives NaN for missing values.
				type.setLeft_odds(ob.optDouble("left_odds"));
				type.setRight_odds(ob.optDouble("right_odds"));
				type.setLeft_brilavan_odds(ob.optDouble("left_brilavan_odds"));
				type.setRight_brilavan_odds(ob.optDouble("right_brilavan_odds"));
				type.setWin_side(ob.optInt("win_side"));
				type.setRemark(ob.optString("remark"));
				type.setStart_time(ob.optString("start_time"));
				typeList.add(type);
			}
			bean.setPlates(typeList);
			list.add(bean);
		}
		return list;
	}

	/**
	 * Maps each element to one Stock without nesting. Every read is an opt* call, so no key is
	 * mandatory: an element with no fields still yields a bean holding zeros and empty strings.
	 * The price is kept as the server's text rather than converted to a number.
	 */
	public static List<Stock> parseStock(JSONArray ary) throws JSONException {
		List<Stock> list = new ArrayList<Stock>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			Stock bean = new Stock();
			bean.setId(obj.optInt("id"));
			bean.setName(obj.optString("name"));
			bean.setQuality(obj.optString("quality"));
			bean.setQuality_color(obj.optString("quality_color"));
			bean.setRarity(obj.optString("rarity"));
			bean.setRarity_color(obj.optString("rarity_color"));
			bean.setMarket_hash_name(obj.optString("market_hash_name"));
			bean.setUrl(obj.optString("url"));
			bean.setPrice(obj.optString("price"));
			bean.setIf_add(obj.optInt("if_add"));
			bean.setStatus(obj.optInt("status"));
			bean.setCreate_time(obj.optString("create_time"));
			list.add(bean);
		}
		return list;
	}
	
	/**
	 * Follows the same flat pattern as parseStock, but reads exterior and name_color where
	 * parseStock reads the rarity pair. No quality_color key is read here.
	 */
	public static List<CsgoStock> parseCsgoStock(JSONArray ary) throws JSONException {
		List<CsgoStock> list = new ArrayList<CsgoStock>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			CsgoStock bean = new CsgoStock();
			bean.setId(obj.optInt("id"));
			bean.setName(obj.optString("name"));
			bean.setQuality(obj.optString("quality"));
			bean.setExterior(obj.optString("exterior"));
			bean.setName_color(obj.optString("name_color"));
			bean.setMarket_hash_name(obj.optString("market_hash_name"));
			bean.setUrl(obj.optString("url"));
			bean.setPrice(obj.optString("price"));
			bean.setIf_add(obj.optInt("if_add"));
			bean.setStatus(obj.optInt("status"));
			bean.setCreate_time(obj.optString("create_time"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * A narrower form of the stock mapping: name_color is the only colour field, and quality,
	 * rarity and exterior are not read at all.
	 */
	public static List<ChijiStock> parseChijiStock(JSONArray ary) throws JSONException {
		List<ChijiStock> list = new ArrayList<ChijiStock>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			ChijiStock bean = new ChijiStock();
			bean.setId(obj.optInt("id"));
			bean.setName(obj.optString("name"));
			bean.setName_color(obj.optString("name_color"));
			bean.setMarket_hash_name(obj.optString("market_hash_name"));
			bean.setUrl(obj.optString("url"));
			bean.setPrice(obj.optString("price"));
			bean.setIf_add(obj.optInt("if_add"));
			bean.setStatus(obj.optInt("status"));
			bean.setCreate_time(obj.optString("create_time"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * Maps records keyed by a string assetid instead of a numeric id. The price is read as a
	 * double from brilavan_price, so a missing price becomes NaN rather than 0 or an empty string.
	 */
	public static List<SteamStock> parseSteamStock(JSONArray ary) throws JSONException {
		List<SteamStock> list = new ArrayList<SteamStock>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			SteamStock bean = new SteamStock();
			bean.setAssetid(obj.optString("assetid"));
			bean.setName(obj.optString("name"));
			bean.setQuality(obj.optString("quality"));
			bean.setQuality_color(obj.optString("quality_color"));
			bean.setRarity(obj.optString("rarity"));
			bean.setRarity_color(obj.optString("rarity_color"));
			bean.setMarket_hash_name(obj.optString("market_hash_name"));
			bean.setUrl(obj.optString("url"));
			bean.setBrilavan_price(obj.optDouble("brilavan_price"));
			bean.setIf_add(obj.optInt("if_add"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Produces the same SteamStock shape as parseSteamStock, but its rarity slots are filled from
	 * other keys. Any caller that shows rarity and its colour therefore shows the exterior text
	 * and the name colour for these records.
	 */
	public static List<SteamStock> parseSteamCsgoStock(JSONArray ary) throws JSONException {
		List<SteamStock> list = new ArrayList<SteamStock>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			SteamStock bean = new SteamStock();
			bean.setAssetid(obj.optString("assetid"));
			bean.setName(obj.optString("name"));
			bean.setQuality(obj.optString("quality"));
			bean.setQuality_color(obj.optString("quality_color"));
			// The rarity setter receives the exterior value, and the next line puts name_color
			// into the rarity_color setter, so these two setters do not match the keys they read.
			bean.setRarity(obj.optString("exterior"));
			bean.setRarity_color(obj.optString("name_color"));
			bean.setMarket_hash_name(obj.optString("market_hash_name"));
			bean.setUrl(obj.optString("url"));
			bean.setBrilavan_price(obj.optDouble("brilavan_price"));
			bean.setIf_add(obj.optInt("if_add"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Reads exactly the same keys into exactly the same setters as parseSteamStock, so a change to
	 * one mapping is not reflected in the other unless it is made in both places.
	 */
	public static List<SteamStock> parseSteamPubgStock(JSONArray ary) throws JSONException {
		List<SteamStock> list = new ArrayList<SteamStock>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			SteamStock bean = new SteamStock();
			bean.setAssetid(obj.optString("assetid"));
			bean.setName(obj.optString("name"));
			bean.setQuality(obj.optString("quality"));
			bean.setQuality_color(obj.optString("quality_color"));
			bean.setRarity(obj.optString("rarity"));
			bean.setRarity_color(obj.optString("rarity_color"));
			bean.setMarket_hash_name(obj.optString("market_hash_name"));
			bean.setUrl(obj.optString("url"));
			bean.setBrilavan_price(obj.optDouble("brilavan_price"));
			bean.setIf_add(obj.optInt("if_add"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Each element holds a profit number and a nested user object. The user value is fetched with
	 * optString and parsed as a JSONObject, so a missing or non-object user value makes the
	 * constructor throw JSONException and aborts the whole list.
	 */
	public static List<Rank> parseRank(JSONArray ary) throws JSONException {
		List<Rank> list = new ArrayList<Rank>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			Rank bean = new Rank();
			bean.setProfit(obj.optDouble("profit"));
			// Only five user fields are copied; every other User property keeps whatever default
			// the bean gives it.
			JSONObject ob = new JSONObject(obj.optString("user"));
			User user = new User();
			user.setId(ob.optInt("id"));
			user.setNickname(ob.optString("nickname"));
			user.setAvatar185(ob.optString("avatar185"));
			user.setUser_sl_level(ob.optInt("user_sl_level"));
			user.setUser_sl_level_color(ob.optString("user_sl_level_color"));
			bean.setUser(user);
			list.add(bean);
		}
		return list;
	}

	/**
	 * The category's display name comes from the type key, not from a name key. Both key and id
	 * default to 0 when absent, so two categories that both lack key cannot be told apart by it.
	 */
	public static List<MatchCategory> parseMatchCategory(JSONArray ary) throws JSONException {
		List<MatchCategory> list = new ArrayList<MatchCategory>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			MatchCategory bean = new MatchCategory();
			bean.setId(obj.optInt("id"));
			bean.setName(obj.optString("type"));
			bean.setKey(obj.optInt("key"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * Each guess carries its owner's display fields inline, plus a nested guess_items_info array
	 * of items that is rebuilt into GuessItemsInfo beans. A missing guess_items_info makes the
	 * JSONArray constructor throw, so every element needs that key. An empty array gives an empty
	 * item list.
	 */
	public static List<Guess> parseGuesses(JSONArray ary) throws JSONException {
		List<Guess> list = new ArrayList<Guess>();
		for (int i = 0; i < ary.length(); i++) {
			// Created fresh for each guess so that the item lists of different guesses never mix.
			List<GuessItemsInfo> guessItemsInfoList = new ArrayList<GuessItemsInfo>();
			JSONObject obj = ary.getJSONObject(i);
			Guess bean = new Guess();
			bean.setId(obj.optInt("id"));
			bean.setPlate_id(obj.optInt("plate_id"));
			bean.setUser_avatar185(obj.optString("user_avatar185"));
			bean.setUser_nickname(obj.optString("user_nickname"));
			bean.setUser_sl_level(obj.optInt("user_sl_level"));
			bean.setUser_sl_level_color(obj.optString("user_sl_level_color"));
			bean.setGuess_sum(obj.optDouble("guess_sum"));
			bean.setCreate_time(obj.optString("create_time"));
			JSONArray array = new JSONArray(obj.optString("guess_items_info"));
			for (int j = 0; j < array.length(); j++) {
				JSONObject ob = array.getJSONObject(j);
				GuessItemsInfo guessItemsInfo = new GuessItemsInfo();
				// Neither quality_color nor the win flag is set here, unlike in parseMyGuess, so
				// these items keep the bean's defaults for both.
				guessItemsInfo.setClass_id(ob.optInt("class_id"));
				guessItemsInfo.setPrice(ob.optDouble("price"));
				guessItemsInfo.setImgurl(ob.optString("imgurl"));
				guessItemsInfo.setQuality(ob.optString("quality"));
				guessItemsInfo.setRarity(ob.optString("rarity"));
				guessItemsInfo.setRarity_color(ob.optString("rarity_color"));
				guessItemsInfoList.add(guessItemsInfo);
			}
			bean.setGuess_items_info(guessItemsInfoList);
			list.add(bean);
		}
		return list;
	}

	/**
	 * Parses items the same way as parseGuesses, but keeps only id, guess_num, guess_sum and
	 * create_time from the outer record. As there, a missing guess_items_info key throws and no
	 * list is returned.
	 */
	public static List<MyMatchGuess> parseMyMatchGuess(JSONArray ary) throws JSONException {
		List<MyMatchGuess> list = new ArrayList<MyMatchGuess>();
		for (int i = 0; i < ary.length(); i++) {
			List<GuessItemsInfo> guessItemsInfoList = new ArrayList<GuessItemsInfo>();
			JSONObject obj = ary.getJSONObject(i);
			MyMatchGuess bean = new MyMatchGuess();
			bean.setId(obj.optInt("id"));
			bean.setGuess_num(obj.optInt("guess_num"));
			bean.setGuess_sum(obj.optDouble("guess_sum"));
			bean.setCreate_time(obj.optString("create_time"));
			JSONArray array = new JSONArray(obj.optString("guess_items_info"));
			for (int j = 0; j < array.length(); j++) {
				JSONObject ob = array.getJSONObject(j);
				GuessItemsInfo guessItemsInfo = new GuessItemsInfo();
				guessItemsInfo.setClass_id(ob.optInt("class_id"));
				guessItemsInfo.setPrice(ob.optDouble("price"));
				guessItemsInfo.setImgurl(ob.optString("imgurl"));
				guessItemsInfo.setQuality(ob.optString("quality"));
				guessItemsInfo.setRarity(ob.optString("rarity"));
				guessItemsInfo.setRarity_color(ob.optString("rarity_color"));
				guessItemsInfoList.add(guessItemsInfo);
			}
			bean.setGuess_items_info(guessItemsInfoList);
			list.add(bean);
		}
		return list;
	}

	/**
	 * Builds each MyGuess with two item lists, one from guess_items_info and one from
	 * reward_items_info. Both nested arrays are parsed again from text, so every entry must carry
	 * both keys. A missing guess_items_info fails in the JSONArray constructor, a missing
	 * reward_items_info fails in getString, and either way nothing is returned.
	 */
	public static List<MyGuess> parseMyGuess(JSONArray ary) throws JSONException {
		List<MyGuess> list = new ArrayList<MyGuess>();
		for (int i = 0; i < ary.length(); i++) {
			List<GuessItemsInfo> guessItemsInfoList = new ArrayList<GuessItemsInfo>();
			List<GuessItemsInfo> rewardItemsinfoList = new ArrayList<GuessItemsInfo>();
			JSONObject obj = ary.getJSONObject(i);
			MyGuess bean = new MyGuess();
			bean.setId(obj.optInt("id"));
			bean.setSide(obj.optInt("side"));
			bean.setPlate_id(obj.optInt("plate_id"));
			bean.setStatus(obj.optInt("status"));
			// potential_profit, reward_sum and guess_sum are read with optDouble, so any of them
			// missing from the record becomes NaN.
			bean.setPotential_profit(obj.optDouble("potential_profit"));
			bean.setReward_sum(obj.optDouble("reward_sum"));
			bean.setPlate_title(obj.optString("plate_title"));
			bean.setTeam_a_point(obj.optInt("team_a_point"));
			bean.setTeam_a_name(obj.optString("team_a_name"));
			bean.setTeam_a_imgurl(obj.optString("team_a_imgurl"));
			bean.setTeam_b_point(obj.optInt("team_b_point"));
			bean.setTeam_b_name(obj.optString("team_b_name"));
			bean.setTeam_b_imgurl(obj.optString("team_b_imgurl"));
			bean.setGuess_num(obj.optInt("guess_num"));
			bean.setGuess_sum(obj.optDouble("guess_sum"));
			bean.setCreate_time(obj.optString("create_time"));
			JSONArray array = new JSONArray(obj.optString("guess_items_info"));
			for (int j = 0; j < array.length(); j++) {
				JSONObject ob = array.getJSONObject(j);
				GuessItemsInfo guessItemsInfo = new GuessItemsInfo();
				guessItemsInfo.setClass_id(ob.optInt("class_id"));
				guessItemsInfo.setPrice(ob.optDouble("price"));
				guessItemsInfo.setImgurl(ob.optString("imgurl"));
				guessItemsInfo.setQuality(ob.optString("quality"));
				guessItemsInfo.setRarity(ob.optString("rarity"));
				guessItemsInfo.setQuality_color(ob.optString("quality_color"));
				guessItemsInfo.setRarity_color(ob.optString("rarity_color"));
				// Win flag 1 marks items taken from guess_items_info, and the second loop uses 2
				// for items from reward_items_info, so a caller that merges both lists can still
				// tell which list each item came from.
				guessItemsInfo.setWin(1);
				guessItemsInfoList.add(guessItemsInfo);
			}
			bean.setGuess_items_info(guessItemsInfoList);
			// getString here and optString for the first array both end in a JSONException when
			// the key is missing: this one from the getter, the other from the JSONArray
			// constructor.
			JSONArray arr = new JSONArray(obj.getString("reward_items_info"));
			for (int j = 0; j < arr.length(); j++) {
				JSONObject ob = arr.getJSONObject(j);
				GuessItemsInfo guessItemsInfo = new GuessItemsInfo();
				guessItemsInfo.setClass_id(ob.optInt("class_id"));
				guessItemsInfo.setPrice(ob.optDouble("price"));
				guessItemsInfo.setImgurl(ob.optString("imgurl"));
				guessItemsInfo.setQuality(ob.optString("quality"));
				guessItemsInfo.setRarity(ob.optString("rarity"));
				guessItemsInfo.setQuality_color(ob.optString("quality_color"));
				guessItemsInfo.setRarity_color(ob.optString("rarity_color"));
				guessItemsInfo.setWin(2);
				rewardItemsinfoList.add(guessItemsInfo);
			}
			bean.setReward_items_info(rewardItemsinfoList);
			list.add(bean);
		}
		return list;
	}

	/**
	 * Builds a Roll room from its creator, its header scalars and its prize items. The userinfo
	 * value is parsed from text into a User, and room_id is read with getInt, so an entry without
	 * a parsable userinfo object or without a numeric room_id throws. The items key is also
	 * mandatory. status and the remaining scalars default to 0, NaN or an empty string.
	 */
	public static List<Roll> parseRoll(JSONArray ary) throws JSONException {
		List<Roll> list = new ArrayList<Roll>();
		for (int i = 0; i < ary.length(); i++) {
			List<RollItem> rollItemList = new ArrayList<RollItem>();
			JSONObject obj = ary.getJSONObject(i);
			Roll bean = new Roll();
			bean.setRoom_id(obj.getInt("room_id"));
			JSONObject ob = new JSONObject(obj.optString("userinfo"));
			User user = new User();
			user.setId(ob.optInt("id"));
			user.setNickname(ob.optString("nickname"));
			user.setAvatar185(ob.optString("avatar185"));
			user.setUser_sl_level(ob.optInt("user_sl_level"));
			user.setUser_sl_level_color(ob.optString("user_sl_level_color"));
			bean.setUser(user);
			bean.setDescription(obj.optString("description"));
			bean.setWorth(obj.optDouble("worth"));
			bean.setCount(obj.optInt("count"));
			bean.setRoom_number(obj.optInt("room_number"));
			bean.setAward_time(obj.optString("award_time"));
			bean.setAward_number(obj.optInt("award_number"));
			bean.setMember_count(obj.optInt("member_count"));
			bean.setStatus(obj.optInt("status"));
			bean.setIf_enc(obj.optInt("if_enc"));
			bean.setIf_star(obj.optInt("if_star"));
			bean.setStar(obj.optString("star"));
			bean.setStar_pic(obj.optString("star_pic"));
			// Item rows here use the quality/rarity pair with their own colours; parseCsgoRoll and
			// parsePubgRoll feed the same RollItem setters from different keys.
			JSONArray array = new JSONArray(obj.getString("items"));
			for (int j = 0; j < array.length(); j++) {
				JSONObject o = array.getJSONObject(j);
				RollItem rollItem = new RollItem();
				rollItem.setId(o.optInt("id"));
				rollItem.setPic(o.optString("pic"));
				rollItem.setQuality(o.optString("quality"));
				rollItem.setRarity(o.optString("rarity"));
				rollItem.setQuality_color(o.optString("quality_color"));
				rollItem.setRarity_color(o.optString("rarity_color"));
				rollItem.setSl_value(o.optDouble("sl_value"));
				rollItemList.add(rollItem);
			}
			bean.setItems(rollItemList);
			list.add(bean);
		}
		return list;
	}

	/**
	 * Reads the same room header and creator as parseRoll but ignores items entirely. StarRoll
	 * beans therefore carry no prize list, and an element without an items key is still accepted.
	 */
	public static List<StarRoll> parseStarRoll(JSONArray ary) throws JSONException {
		List<StarRoll> list = new ArrayList<StarRoll>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			StarRoll bean = new StarRoll();
			bean.setRoom_id(obj.getInt("room_id"));
			// A missing or malformed userinfo still throws here, so the creator object stays
			// mandatory even though items are not.
			JSONObject ob = new JSONObject(obj.optString("userinfo"));
			User user = new User();
			user.setId(ob.optInt("id"));
			user.setNickname(ob.optString("nickname"));
			user.setAvatar185(ob.optString("avatar185"));
			user.setUser_sl_level(ob.optInt("user_sl_level"));
			user.setUser_sl_level_color(ob.optString("user_sl_level_color"));
			bean.setUser(user);
			bean.setDescription(obj.optString("description"));
			bean.setWorth(obj.optDouble("worth"));
			bean.setCount(obj.optInt("count"));
			bean.setRoom_number(obj.optInt("room_number"));
			bean.setAward_time(obj.optString("award_time"));
			bean.setAward_number(obj.optInt("award_number"));
			bean.setMember_count(obj.optInt("member_count"));
			bean.setStatus(obj.optInt("status"));
			bean.setIf_enc(obj.optInt("if_enc"));
			bean.setIf_star(obj.optInt("if_star"));
			bean.setStar(obj.optString("star"));
			bean.setStar_pic(obj.optString("star_pic"));
			list.add(bean);
		}
		return list;
	}
	
	/**
	 * Works like parseRoll except in two ways: status is mandatory because it is read with getInt,
	 * and each item's rarity and colours come from exterior and name_color.
	 */
	public static List<Roll> parseCsgoRoll(JSONArray ary) throws JSONException {
		List<Roll> list = new ArrayList<Roll>();
		for (int i = 0; i < ary.length(); i++) {
			List<RollItem> rollItemList = new ArrayList<RollItem>();
			JSONObject obj = ary.getJSONObject(i);
			Roll bean = new Roll();
			bean.setRoom_id(obj.getInt("room_id"));
			JSONObject ob = new JSONObject(obj.optString("userinfo"));
			User user = new User();
			user.setId(ob.optInt("id"));
			user.setNickname(ob.optString("nickname"));
			user.setAvatar185(ob.optString("avatar185"));
			user.setUser_sl_level(ob.optInt("user_sl_level"));
			user.setUser_sl_level_color(ob.optString("user_sl_level_color"));
			bean.setUser(user);
			bean.setDescription(obj.optString("description"));
			bean.setWorth(obj.optDouble("worth"));
			bean.setCount(obj.optInt("count"));
			bean.setRoom_number(obj.optInt("room_number"));
			bean.setAward_time(obj.optString("award_time"));
			bean.setAward_number(obj.optInt("award_number"));
			bean.setMember_count(obj.optInt("member_count"));
			bean.setStatus(obj.getInt("status"));
			bean.setIf_enc(obj.optInt("if_enc"));
			bean.setIf_star(obj.optInt("if_star"));
			bean.setStar(obj.optString("star"));
			bean.setStar_pic(obj.optString("star_pic"));
			JSONArray array = new JSONArray(obj.getString("items"));
			for (int j = 0; j < array.length(); j++) {
				JSONObject o = array.getJSONObject(j);
				RollItem rollItem = new RollItem();
				rollItem.setId(o.optInt("id"));
				rollItem.setPic(o.optString("pic"));
				rollItem.setQuality(o.optString("quality"));
				// Rarity takes the exterior text, and both colour slots take the same name_color,
				// so quality and rarity end up with one colour.
				rollItem.setRarity(o.optString("exterior"));
				rollItem.setQuality_color(o.optString("name_color"));
				rollItem.setRarity_color(o.optString("name_color"));
				rollItem.setSl_value(o.optDouble("sl_value"));
				rollItemList.add(rollItem);
			}
			bean.setItems(rollItemList);
			list.add(bean);
		}
		return list;
	}
	/**
	 * A form of parseRoll for items described by a type key and a single name_color. Neither
	 * rarity nor rarity_color is set, so both keep the RollItem defaults. As in parseCsgoRoll,
	 * status is read with getInt and is therefore required.
	 */
	public static List<Roll> parsePubgRoll(JSONArray ary) throws JSONException {
		List<Roll> list = new ArrayList<Roll>();
		for (int i = 0; i < ary.length(); i++) {
			List<RollItem> rollItemList = new ArrayList<RollItem>();
			JSONObject obj = ary.getJSONObject(i);
			Roll bean = new Roll();
			bean.setRoom_id(obj.getInt("room_id"));
			JSONObject ob = new JSONObject(obj.optString("userinfo"));
			User user = new User();
			user.setId(ob.optInt("id"));
			user.setNickname(ob.optString("nickname"));
			user.setAvatar185(ob.optString("avatar185"));
			user.setUser_sl_level(ob.optInt("user_sl_level"));
			user.setUser_sl_level_color(ob.optString("user_sl_level_color"));
			bean.setUser(user);
			bean.setDescription(obj.optString("description"));
			bean.setWorth(obj.optDouble("worth"));
			bean.setCount(obj.optInt("count"));
			bean.setRoom_number(obj.optInt("room_number"));
			bean.setAward_time(obj.optString("award_time"));
			bean.setAward_number(obj.optInt("award_number"));
			bean.setMember_count(obj.optInt("member_count"));
			bean.setStatus(obj.getInt("status"));
			bean.setIf_enc(obj.optInt("if_enc"));
			bean.setIf_star(obj.optInt("if_star"));
			bean.setStar(obj.optString("star"));
			bean.setStar_pic(obj.optString("star_pic"));
			JSONArray array = new JSONArray(obj.getString("items"));
			for (int j = 0; j < array.length(); j++) {
				JSONObject o = array.getJSONObject(j);
				RollItem rollItem = new RollItem();
				rollItem.setId(o.optInt("id"));
				rollItem.setPic(o.optString("pic"));
				rollItem.setQuality(o.optString("type"));
				rollItem.setQuality_color(o.optString("name_color"));
				rollItem.setSl_value(o.optDouble("sl_value"));
				rollItemList.add(rollItem);
			}
			bean.setItems(rollItemList);
			list.add(bean);
		}
		return list;
	}
	/**
	 * Builds one Roll per award record: award_value becomes the worth, userinfo becomes a User,
	 * and award_items becomes RollItems whose field mapping depends on each item's appid. No room
	 * fields such as room_id or status are read, so they keep the Roll defaults.
	 */
	public static List<Roll> parseRollAward(JSONArray ary) throws JSONException {
		List<Roll> list = new ArrayList<Roll>();
		for (int i = 0; i < ary.length(); i++) {
			List<RollItem> rollItemList = new ArrayList<RollItem>();
			JSONObject obj = ary.getJSONObject(i);
			Roll bean = new Roll();
			bean.setWorth(obj.optDouble("award_value"));
			JSONObject ob = new JSONObject(obj.optString("userinfo"));
			User user = new User();
			user.setId(ob.optInt("id"));
			user.setNickname(ob.optString("nickname"));
			// The User's avatar185 is filled from the plain avatar key of this record, whereas the
			// room parsers read avatar185 directly.
			user.setAvatar185(ob.optString("avatar"));
			bean.setUser(user);
			JSONArray array = new JSONArray(obj.getString("award_items"));
			for (int j = 0; j < array.length(); j++) {
				JSONObject o = array.getJSONObject(j);
				RollItem rollItem = new RollItem();
				// The three appid tests are separate if statements, but each compares against a
				// different constant, so at most one branch runs. getInt throws when appid is
				// missing or not numeric, so every award item must carry it. An appid that matches
				// none of 730, 570 and 578080 leaves the picture, quality and colours unset, and
				// the item keeps only id and sl_value.
				if(o.getInt("appid") == 730){
					// getString makes pic mandatory in the 730 and 570 branches, while the 578080
					// branch below accepts a missing pic through optString.
					rollItem.setPic(o.getString("pic"));
					rollItem.setQuality(o.optString("exterior"));
					rollItem.setQuality_color(o.optString("name_color"));
				}
				if(o.getInt("appid") == 570){
					rollItem.setPic(o.getString("pic"));
					rollItem.setQuality(o.optString("quality"));
					rollItem.setRarity(o.optString("rarity"));
					rollItem.setQuality_color(o.optString("quality_color"));
					rollItem.setRarity_color(o.optString("rarity_color"));
				}
				if(o.getInt("appid") == 578080){
					rollItem.setPic(o.optString("pic"));
					rollItem.setQuality(o.optString("type"));
					rollItem.setQuality_color(o.optString("name_color"));
					rollItem.setRarity_color(o.optString("name_color"));
				}
				// The item id is set to the appid itself, not to an item identifier, so all items
				// with the same appid share one id; any caller that branches on this id is in
				// effect branching on the appid.
				rollItem.setId(o.getInt("appid"));
				rollItem.setSl_value(o.optDouble("sl_value"));
				rollItemList.add(rollItem);
			}
			bean.setItems(rollItemList);
			list.add(bean);
		}
		return list;
	}
	/**
	 * Applies the same per-appid item mapping as parseRollAward to a top-level array of items,
	 * with one difference: pic is optional in all three branches because every branch reads it
	 * with optString.
	 */
	public static List<RollItem> parseRollGoods(JSONArray ary) throws JSONException {
		List<RollItem> list = new ArrayList<RollItem>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				RollItem rollItem = new RollItem();
				if(o.getInt("appid") == 730){
					rollItem.setPic(o.optString("pic"));
					rollItem.setQuality(o.optString("exterior"));
					rollItem.setQuality_color(o.optString("name_color"));
				}
				if(o.getInt("appid") == 570){
					rollItem.setPic(o.optString("pic"));
					rollItem.setQuality(o.optString("quality"));
					rollItem.setRarity(o.optString("rarity"));
					rollItem.setQuality_color(o.optString("quality_color"));
					rollItem.setRarity_color(o.optString("rarity_color"));
				}
				if(o.getInt("appid") == 578080){
					rollItem.setPic(o.optString("pic"));
					rollItem.setQuality(o.optString("type"));
					rollItem.setQuality_color(o.optString("name_color"));
					rollItem.setRarity_color(o.optString("name_color"));
				}
				// The branch tests read appid with getInt, which throws before this line whenever
				// appid is missing or not numeric, so optInt here always returns the same number
				// the tests saw.
				rollItem.setId(o.optInt("appid"));
				rollItem.setSl_value(o.optDouble("sl_value"));
				list.add(rollItem);
			}
		return list;
	}
	/**
	 * Copies type, dess, url and flag for each element; the integer fields default to 0 when
	 * absent.
	 */
	public static List<Pai> parsePai(JSONArray ary) throws JSONException {
		List<Pai> list = new ArrayList<Pai>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				Pai bean = new Pai();
				bean.setType(o.optInt("type"));
				bean.setDess(o.optString("dess"));
				bean.setUrl(o.optString("url"));
				bean.setFlag(o.optInt("flag"));
				list.add(bean);
			}
		return list;
	}
	/**
	 * value is read with optInt, so a fractional amount such as 2.5 is stored as 2, and a missing
	 * or non-numeric value is stored as 0.
	 */
	public static List<HistoryRecord> parseHistory(JSONArray ary) throws JSONException {
		List<HistoryRecord> list = new ArrayList<HistoryRecord>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				HistoryRecord bean = new HistoryRecord();
				bean.setType(o.optInt("type"));
				bean.setDescription(o.optString("description"));
				bean.setValue(o.optInt("value"));
				bean.setCreate_time(o.optString("create_time"));
				list.add(bean);
			}
		return list;
	}
	/**
	 * Every task field is optional except rate, which getInt requires; a single task without a
	 * numeric rate makes the whole call throw.
	 */
	public static List<TaskBean> parseTask(JSONArray ary) throws JSONException {
		List<TaskBean> list = new ArrayList<TaskBean>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				TaskBean bean = new TaskBean();
				bean.setId(o.optInt("id"));
				bean.setDescription(o.optString("description"));
				bean.setAward(o.optString("award"));
				bean.setAward_type(o.optInt("award_type"));
				bean.setType(o.optInt("type"));
				bean.setTime_type(o.optInt("time_type"));
				bean.setTarget(o.optInt("target"));
				bean.setStatus(o.optInt("status"));
				bean.setRate(o.getInt("rate"));
				list.add(bean);
			}
		return list;
	}
	/**
	 * A plain copy of display and link fields. deadline stays as text, and no date parsing happens
	 * here.
	 */
	public static List<MajorPatryBean> parseMajor(JSONArray ary) throws JSONException {
		List<MajorPatryBean> list = new ArrayList<MajorPatryBean>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				MajorPatryBean bean = new MajorPatryBean();
				bean.setId(o.optInt("id"));
				bean.setPic(o.optString("pic"));
				bean.setTitle(o.optString("title"));
				bean.setType(o.optInt("type"));
				bean.setTime_type(o.optInt("time_type"));
				bean.setDescription(o.optString("description"));
				bean.setSkip_url(o.optString("skip_url"));
				bean.setShare_url(o.optString("share_url"));
				bean.setDeadline(o.optString("deadline"));
				list.add(bean);
			}
		return list;
	}
	/**
	 * Reads only the tab_androidimg and untab_androidimg image keys of each element.
	 */
	public static List<TabBean> parseTab(JSONArray ary) throws JSONException {
		List<TabBean> list = new ArrayList<TabBean>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				TabBean bean = new TabBean();
				bean.setTab_androidimg(o.optString("tab_androidimg"));
				bean.setUntab_androidimg(o.optString("untab_androidimg"));
				list.add(bean);
			}
		return list;
	}
	/**
	 * Builds title and content pairs; absent keys become empty strings, never null.
	 */
	public static List<Advice> parseAdvice(JSONArray ary) throws JSONException {
		List<Advice> list = new ArrayList<Advice>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				Advice bean = new Advice();
				bean.setTitle(o.optString("title"));
				bean.setContent(o.optString("content"));
				list.add(bean);
			}
		return list;
	}
	/**
	 * Each record keeps content, reply and create_time. A record without reply gets an empty
	 * string rather than null, so callers can test it for emptiness without a null check.
	 */
	public static List<Advise> parseAdvise(JSONArray ary) throws JSONException {
		List<Advise> list = new ArrayList<Advise>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				Advise bean = new Advise();
				bean.setReply(o.optString("reply"));
				bean.setContent(o.optString("content"));
				bean.setCreate_time(o.optString("create_time"));
				list.add(bean);
			}
		return list;
	}
	/**
	 * Reads achievement definitions without any progress data; parseAchievesBean reads the same
	 * keys plus rate, status and first.
	 */
	public static List<AchieveBean> parseAchieve(JSONArray ary) throws JSONException {
		List<AchieveBean> list = new ArrayList<AchieveBean>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				AchieveBean bean = new AchieveBean();
				bean.setId(o.optInt("id"));
				bean.setName(o.optString("name"));
				bean.setDescription(o.optString("description"));
				bean.setPic(o.optString("pic"));
				bean.setAward(o.optString("award"));
				bean.setAward_type(o.optInt("award_type"));
				bean.setType(o.optInt("type"));
				bean.setTarget(o.optInt("target"));
				bean.setCreate_time(o.optString("create_time"));
				list.add(bean);
			}
		return list;
	}
	/**
	 * Adds progress fields to the achievement shape. rate is read with getInt, so it is required
	 * for every element, while status and first fall back to 0 and an empty string.
	 */
	public static List<AchievesBean> parseAchievesBean(JSONArray ary) throws JSONException {
		List<AchievesBean> list = new ArrayList<AchievesBean>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				AchievesBean bean = new AchievesBean();
				bean.setId(o.optInt("id"));
				bean.setName(o.optString("name"));
				bean.setDescription(o.optString("description"));
				bean.setPic(o.optString("pic"));
				bean.setAward(o.optString("award"));
				bean.setAward_type(o.optInt("award_type"));
				bean.setType(o.optInt("type"));
				bean.setTarget(o.optInt("target"));
				bean.setRate(o.getInt("rate"));
				bean.setStatus(o.optInt("status"));
				bean.setFirst(o.optString("first"));
				list.add(bean);
			}
		return list;
	}
	/**
	 * value is kept as a string even when the server sends a number, because optString returns the
	 * text form of any non-null value.
	 */
	public static List<AchieveTypeBean> parseAchieveType(JSONArray ary) throws JSONException {
		List<AchieveTypeBean> list = new ArrayList<AchieveTypeBean>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				AchieveTypeBean bean = new AchieveTypeBean();
				bean.setTitle(o.optString("title"));
				bean.setValue(o.optString("value"));
				list.add(bean);
			}
		return list;
	}
	/**
	 * Stores the user's level and colour directly on SignUser; value is kept as text, and user_id
	 * and sl_level default to 0.
	 */
	public static List<SignUser> parseSignUser(JSONArray ary) throws JSONException {
		List<SignUser> list = new ArrayList<SignUser>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				SignUser bean = new SignUser();
				bean.setValue(o.optString("value"));
				bean.setUser_id(o.optInt("user_id"));
				bean.setNickname(o.optString("nickname"));
				bean.setAvatar(o.optString("avatar"));
				bean.setSl_level(o.optInt("sl_level"));
				bean.setLevelcolor(o.optString("levelcolor"));
				list.add(bean);
			}
		return list;
	}
	/**
	 * Builds the same JoinRoll shape as parseUser, but here id is optional (optInt gives 0),
	 * whereas parseUser requires it.
	 */
	public static List<JoinRoll> parseJoinRolls(JSONArray ary) throws JSONException {
		List<JoinRoll> list = new ArrayList<JoinRoll>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				JoinRoll bean = new JoinRoll();
				bean.setId(o.optInt("id"));
				bean.setNickname(o.optString("nickname"));
				bean.setAvatar185(o.optString("avatar185"));
				list.add(bean);
			}
		return list;
	}
	
	/**
	 * Reads power, nickname and avatar; a missing or non-numeric power becomes 0.
	 */
	public static List<Power> parsePower(JSONArray ary) throws JSONException {
		List<Power> list = new ArrayList<Power>();
			for (int j = 0; j < ary.length(); j++) {
				JSONObject o = ary.getJSONObject(j);
				Power bean = new Power();
				bean.setPower(o.optInt("power"));
				bean.setNickname(o.optString("nickname"));
				bean.setAvatar(o.optString("avatar"));
				list.add(bean);
			}
		return list;
	}
	/**
	 * Builds PartyRoll rooms from a creator object, room scalars and award_items. Both creator and
	 * award_items are parsed from text and are therefore required for every room. The creator's id
	 * is not read.
	 */
	public static List<PartyRoll> parseMyParty(JSONArray ary) throws JSONException {
		List<PartyRoll> list = new ArrayList<PartyRoll>();
		for (int i = 0; i < ary.length(); i++) {
			List<RollItem> rollItemList = new ArrayList<RollItem>();
			PartyRoll bean = new PartyRoll();
			JSONObject obj = ary.getJSONObject(i);
			JSONObject ob = new JSONObject(obj.optString("creator"));
			Creator user = new Creator();
			user.setNickname(ob.optString("nickname"));
			user.setAvatar185(ob.optString("avatar185"));
			user.setUser_sl_level(ob.optInt("user_sl_level"));
			user.setUser_sl_level_color(ob.optString("user_sl_level_color"));
			bean.setCreator(user);
			bean.setCount(obj.optInt("count"));
			bean.setRoom_number(obj.optInt("room_number"));
			bean.setAward_time(obj.optString("award_time"));
			bean.setStatus(obj.optInt("status"));
			bean.setValue(obj.optDouble("value"));
			bean.setIf_reward(obj.optInt("if_reward"));
			// The key and the setter both use the spelling memeber_count; if the server key is
			// spelled any other way, optInt quietly yields 0.
			bean.setMemeber_count(obj.optInt("memeber_count"));
			bean.setRoom_id(obj.optInt("room_id"));
			bean.setIf_enc(obj.optInt("if_enc"));
			bean.setIf_star(obj.optInt("if_star"));
			bean.setStar(obj.optString("star"));
			bean.setStar_pic(obj.optString("star_pic"));
			// getString makes award_items mandatory; an empty array gives a room with an empty
			// award list.
			JSONArray array = new JSONArray(obj.getString("award_items"));
			for (int j = 0; j < array.length(); j++) {
				JSONObject o = array.getJSONObject(j);
				RollItem rollItem = new RollItem();
				if(o.getInt("appid") == 730){
					rollItem.setPic(o.getString("pic"));
					rollItem.setQuality(o.optString("exterior"));
					rollItem.setQuality_color(o.optString("name_color"));
				}
				if(o.getInt("appid") == 570){
					rollItem.setPic(o.getString("pic"));
					rollItem.setQuality(o.optString("quality"));
					rollItem.setRarity(o.optString("rarity"));
					rollItem.setQuality_color(o.optString("quality_color"));
					rollItem.setRarity_color(o.optString("rarity_color"));
				}
				// Unlike parseRollAward and parseRollGoods, the 578080 branch here requires pic
				// through getString, reads quality_color instead of name_color, and leaves
				// rarity_color unset.
				if(o.getInt("appid") == 578080){
					rollItem.setPic(o.getString("pic"));
					rollItem.setQuality(o.optString("type"));
					rollItem.setQuality_color(o.optString("quality_color"));
				}
				rollItem.setId(o.getInt("appid"));
				rollItem.setSl_value(o.optDouble("sl_value"));
				rollItemList.add(rollItem);
			}
			bean.setAward_items(rollItemList);
			list.add(bean);
		}
		return list;
	}
	/**
	 * Maps shop listings whose layout depends on appid. The nested item object is parsed from text
	 * before any branch runs, so every listing must carry a parsable item, including one whose
	 * appid matches no branch. appid is read with optInt, so a missing or non-numeric appid
	 * becomes 0; then no branch runs, and the bean is still added with only appid set.
	 */
	public static List<ShopGoods> parseShopGoods(JSONArray ary) throws JSONException {
		List<ShopGoods> list = new ArrayList<ShopGoods>();
		for (int i = 0; i < ary.length(); i++) {
			ShopGoods bean = new ShopGoods();
			JSONObject obj = ary.getJSONObject(i);
			JSONObject ob = new JSONObject(obj.optString("item"));
			bean.setAppid(obj.optInt("appid"));
			ItemBean itemBean = new ItemBean();
			// The branches for 570, 730, 578080 and 666 copy the same listing fields and differ
			// only in the item keys they read. The 570 branch reads quality, rarity and
			// quality_color; the 730 and 578080 branches take quality from type; the 666 branch
			// sets no quality.
			if(obj.optInt("appid") == 570){
				bean.setId(obj.optInt("id"));
				bean.setAmount(obj.optInt("amount"));
				bean.setPrice(obj.optDouble("price"));
				bean.setSale_amount(obj.optInt("sale_amount"));
				bean.setDiscount(obj.optInt("discount"));
				itemBean.setMarket_name(ob.optString("market_name"));
				itemBean.setPic(ob.optString("pic"));
				itemBean.setPic_big(ob.optString("pic_big"));
				itemBean.setQuality(ob.optString("quality"));
				itemBean.setRarity(ob.optString("rarity"));
				itemBean.setQuality_color(ob.optString("quality_color"));
				bean.setItem(itemBean);
			}
			if(obj.optInt("appid") == 730){
				bean.setId(obj.optInt("id"));
				bean.setAmount(obj.optInt("amount"));
				bean.setPrice(obj.optDouble("price"));
				bean.setSale_amount(obj.optInt("sale_amount"));
				bean.setDiscount(obj.optInt("discount"));
				itemBean.setMarket_name(ob.optString("market_name"));
				itemBean.setPic(ob.optString("pic"));
				itemBean.setPic_big(ob.optString("pic_big"));
				itemBean.setQuality(ob.optString("type"));
				bean.setItem(itemBean);
			}
			if(obj.optInt("appid") == 578080){
				bean.setId(obj.optInt("id"));
				bean.setAmount(obj.optInt("amount"));
				bean.setPrice(obj.optDouble("price"));
				bean.setSale_amount(obj.optInt("sale_amount"));
				bean.setDiscount(obj.optInt("discount"));
				itemBean.setMarket_name(ob.optString("market_name"));
				itemBean.setPic(ob.optString("pic"));
				itemBean.setPic_big(ob.optString("pic_big"));
				itemBean.setQuality(ob.optString("type"));
				bean.setItem(itemBean);
			}
			// The 738080 layout differs from the others. Price comes from box_value, the name and
			// picture come from box_name and box_img, and id, amount, sale_amount and discount are
			// never set, so they keep the ShopGoods defaults.
			if(obj.optInt("appid") == 738080){
				bean.setPrice(obj.optDouble("box_value"));
				bean.setCateid(obj.optInt("cateid"));
				bean.setStock_status(obj.optInt("stock_status"));
				itemBean.setMarket_name(ob.optString("box_name"));
				itemBean.setPic(ob.optString("box_img"));
				bean.setItem(itemBean);
			}
			if(obj.optInt("appid") == 666){
				bean.setId(obj.optInt("id"));
				bean.setAmount(obj.optInt("amount"));
				bean.setPrice(obj.optDouble("price"));
				bean.setSale_amount(obj.optInt("sale_amount"));
				bean.setDiscount(obj.optInt("discount"));
				itemBean.setMarket_name(ob.optString("market_name"));
				itemBean.setPic(ob.optString("pic"));
				itemBean.setPic_big(ob.optString("pic_big"));
				bean.setItem(itemBean);
			}
			list.add(bean);
		}
		return list;
	}
	/**
	 * market_name is required through getString, and one record without it aborts the list. The
	 * other fields fall back to defaults, with price becoming NaN when absent.
	 */
	public static List<GoodsHistory> parseHistoryGoods(JSONArray ary) throws JSONException {
		List<GoodsHistory> list = new ArrayList<GoodsHistory>();
		for (int i = 0; i < ary.length(); i++) {
			GoodsHistory bean = new GoodsHistory();
			JSONObject obj = ary.getJSONObject(i);
			bean.setMarket_name(obj.getString("market_name"));
			bean.setPic(obj.optString("pic"));
			bean.setPrice(obj.optDouble("price"));
			bean.setCount(obj.optInt("count"));
			bean.setCreate_time(obj.optString("create_time"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Pairs an optional id with a required quality string; parseQuailtyFromType fills the same
	 * bean from the type key instead.
	 */
	public static List<Quailty> parseQuailty(JSONArray ary) throws JSONException {
		List<Quailty> list = new ArrayList<Quailty>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			Quailty bean = new Quailty();
			bean.setId(obj.optInt("id"));
			bean.setQuality(obj.getString("quality"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Works the same as parseQuailty, but the required text comes from the type key, and an
	 * element without type throws JSONException.
	 */
	public static List<Quailty> parseQuailtyFromType(JSONArray ary) throws JSONException {
		List<Quailty> list = new ArrayList<Quailty>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			Quailty bean = new Quailty();
			bean.setId(obj.optInt("id"));
			bean.setQuality(obj.getString("type"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * The id is optional, but the rarity text is required through getString.
	 */
	public static List<Rarity> parseRarity(JSONArray ary) throws JSONException {
		List<Rarity> list = new ArrayList<Rarity>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			Rarity bean = new Rarity();
			bean.setId(obj.optInt("id"));
			bean.setRarity(obj.getString("rarity"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * The id is optional, but the category text is required; a single entry without category
	 * throws, and no list is returned.
	 */
	public static List<Category> parseCategory(JSONArray ary) throws JSONException {
		List<Category> list = new ArrayList<Category>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			Category bean = new Category();
			bean.setId(obj.optInt("id"));
			bean.setCategory(obj.getString("category"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Keeps only week_sum, read with getDouble, so each element must have a numeric week_sum. No
	 * other field is stored, so a value's position in the returned list is its only link to its
	 * source element.
	 */
	public static List<Sevenweek> parseSevenweek(JSONArray ary) throws JSONException {
		List<Sevenweek> list = new ArrayList<Sevenweek>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			Sevenweek bean = new Sevenweek();
			bean.setWeek_sum(obj.getDouble("week_sum"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Turns day rows into BasicCoulmn entries: day_sum becomes the value (NaN if absent) and
	 * day_time becomes the column name.
	 */
	public static List<BasicCoulmn> parseSevenday(JSONArray ary) throws JSONException {
		List<BasicCoulmn> list = new ArrayList<BasicCoulmn>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			BasicCoulmn bean = new BasicCoulmn();
			bean.setValue(obj.optDouble("day_sum"));
			bean.setCoulmnName(obj.optString("day_time"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * Keeps both day_sum and day_rewardsum together with day_time, so unlike parseSevenday the
	 * reward total is kept. Missing sums become NaN.
	 */
	public static List<BasicTotal> parseWeek(JSONArray ary) throws JSONException {
		List<BasicTotal> list = new ArrayList<BasicTotal>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			BasicTotal bean = new BasicTotal();
			bean.setDay_sum(obj.optDouble("day_sum"));
			bean.setDay_rewardsum(obj.optDouble("day_rewardsum"));
			bean.setDay_time(obj.optString("day_time"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * All three fields stay strings. In particular, list is stored as raw text rather than parsed
	 * into items, so a nested array arrives as its JSON text.
	 */
	public static List<UserChange> parseUserChange(JSONArray ary) throws JSONException {
		List<UserChange> list = new ArrayList<UserChange>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			UserChange bean = new UserChange();
			bean.setCon_time(obj.optString("con_time"));
			bean.setList(obj.optString("list"));
			bean.setCon_number(obj.optString("con_number"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * user is kept as a string. sum is required through getDouble, so one entry without a numeric
	 * sum aborts the list.
	 */
	public static List<UserGuess> parseUserGuess(JSONArray ary) throws JSONException {
		List<UserGuess> list = new ArrayList<UserGuess>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			UserGuess bean = new UserGuess();
			bean.setUser(obj.optString("user"));
			bean.setAvatar(obj.optString("avatar"));
			bean.setSl_level(obj.optInt("sl_level"));
			bean.setLevelcolor(obj.optString("levelcolor"));
			bean.setSum(obj.getDouble("sum"));
			list.add(bean);
		}
		return list;
	}
	
	/**
	 * Reads only id and img for each element, both optional.
	 */
	public static List<Hero> parseHero(JSONArray ary) throws JSONException {
		List<Hero> list = new ArrayList<Hero>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			Hero bean = new Hero();
			bean.setId(obj.optInt("id"));
			bean.setImg(obj.optString("img"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Reads id, pic and name for each element; none of the keys is required.
	 */
	public static List<Constellation> parseConstellation(JSONArray ary) throws JSONException {
		List<Constellation> list = new ArrayList<Constellation>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			Constellation bean = new Constellation();
			bean.setId(obj.optInt("id"));
			bean.setPic(obj.optString("pic"));
			bean.setName(obj.optString("name"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Fills Constellatory beans with the avatar, name, honor and short_desc text; every key is
	 * optional.
	 */
	public static List<Constellatory> parseFamous(JSONArray ary) throws JSONException {
		List<Constellatory> list = new ArrayList<Constellatory>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			Constellatory bean = new Constellatory();
			bean.setAvatar(obj.optString("avatar"));
			bean.setShort_desc(obj.optString("short_desc"));
			bean.setName(obj.optString("name"));
			bean.setHonor(obj.optString("honor"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * power defaults to 0 when absent or non-numeric, which cannot be told apart from a real power
	 * of 0.
	 */
	public static List<PowerRank> parsePowerRank(JSONArray ary) throws JSONException {
		List<PowerRank> list = new ArrayList<PowerRank>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			PowerRank bean = new PowerRank();
			bean.setPower(obj.optInt("power"));
			bean.setPic(obj.optString("pic"));
			bean.setName(obj.optString("name"));
			bean.setOwner_name(obj.optString("owner_name"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Notice rows; create_time and content stay as unformatted text.
	 */
	public static List<Notice> parseNotice(JSONArray ary) throws JSONException {
		List<Notice> list = new ArrayList<Notice>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			Notice bean = new Notice();
			bean.setId(obj.optInt("id"));
			bean.setTitle(obj.optString("title"));
			bean.setNickname(obj.optString("nickname"));
			bean.setCreate_time(obj.optString("create_time"));
			bean.setContent(obj.optString("content"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Builds JoinRoll beans like parseJoinRolls, except that id is read with getInt and so must be
	 * present and numeric in every element.
	 */
	public static List<JoinRoll> parseUser(JSONArray ary) throws JSONException {
		List<JoinRoll> list = new ArrayList<JoinRoll>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			JoinRoll bean = new JoinRoll();
			bean.setId(obj.getInt("id"));
			bean.setNickname(obj.optString("nickname"));
			bean.setAvatar185(obj.optString("avatar185"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * Reads id, title, title_pic and create_time for each element, all optional.
	 */
	public static List<ConstellatoryParty> parseParty(JSONArray ary) throws JSONException {
		List<ConstellatoryParty> list = new ArrayList<ConstellatoryParty>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			ConstellatoryParty bean = new ConstellatoryParty();
			bean.setId(obj.optInt("id"));
			bean.setTitle_pic(obj.optString("title_pic"));
			bean.setTitle(obj.optString("title"));
			bean.setCreate_time(obj.optString("create_time"));
			list.add(bean);
		}
		return list;
	}
	/**
	 * Reads id, content and create_time, which are the keys parseNotice reads minus title and
	 * nickname.
	 */
	public static List<WeightNotice> parseWeightNotice(JSONArray ary) throws JSONException {
		List<WeightNotice> list = new ArrayList<WeightNotice>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			WeightNotice bean = new WeightNotice();
			bean.setId(obj.optInt("id"));
			bean.setContent(obj.optString("content"));
			bean.setCreate_time(obj.optString("create_time"));
			list.add(bean);
		}
		return list;
	}
}
