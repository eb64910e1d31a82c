/*
 * Checks, under Robolectric, how the static JsonPaser parsers turn org.json arrays into bean
 * lists. Each test builds a small array, parses it and asserts which JSON key lands in which bean
 * field, because several parsers rename keys per game appid or per screen. The tests also pin
 * which keys are required. A missing required key must surface as JSONException, while a missing
 * optional one falls back to a default such as an empty string, zero or null.
 */
package com.brilavan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.brilavan.bean.Match;
import com.brilavan.bean.MyGuess;
import com.brilavan.bean.Roll;
import com.brilavan.bean.RollItem;
import com.brilavan.bean.ShopGoods;
import com.brilavan.bean.SteamStock;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonPaserTest {

    /**
     * Wraps new JSONArray so the fixtures can use org.json's lenient syntax, where unquoted keys
     * and single-quoted strings parse as they would in strict JSON.
     */
    private static JSONArray a(String json) throws JSONException {
        return new JSONArray(json);
    }

    @Test
    public void matchesKeepTheirPlatesAndReadTheLiveMapFromMinimap() throws JSONException {
        // One match with two plates: the first carries counts and odds, the second only an id,
        // which must still parse.
        Match m = JsonPaser.parseMatch(a("[{id:7,title:'A-B',minimap:'http://map',"
                + "plates:[{id:1,match_left_num:3,left_odds:1.5},{id:2}]}]")).get(0);
        // The live map URL comes from the minimap key, and with no video key the video field is an
        // empty string rather than null.
        assertEquals("http://map", m.getData_live());
        assertEquals("", m.getVideo_live());
        assertEquals(2, m.getPlates().size());
        assertEquals(3, m.getPlates().get(0).getMatch_left_num());
        assertEquals(1.5, m.getPlates().get(0).getLeft_odds(), 0);
        assertEquals(2, m.getPlates().get(1).getId());
        // plates is required, the other keys are optional
        assertThrows(JSONException.class, () -> JsonPaser.parseMatch(a("[{id:7}]")));
        // A category's name is read from its type key.
        assertEquals("CS:GO", JsonPaser.parseMatchCategory(a("[{id:1,type:'CS:GO',key:4}]")).get(0).getName());
    }

    @Test
    public void myGuessesMarkStakesAsOneAndRewardsAsTwo() throws JSONException {
        // guess_items_info and reward_items_info are parsed into separate lists; each stake gets
        // win 1 and each reward win 2, even when the item object holds nothing but class_id.
        MyGuess g = JsonPaser.parseMyGuess(a("[{id:3,status:4,reward_sum:9.5,"
                + "guess_items_info:[{class_id:11,price:2.5},{class_id:12}],"
                + "reward_items_info:[{class_id:21,imgurl:'u'}]}]")).get(0);
        assertEquals(2, g.getGuess_items_info().size());
        assertEquals(1, g.getGuess_items_info().get(1).getWin());
        assertEquals(2.5, g.getGuess_items_info().get(0).getPrice(), 0);
        assertEquals(2, g.getReward_items_info().get(0).getWin());
        assertEquals("u", g.getReward_items_info().get(0).getImgurl());
        assertEquals(1, JsonPaser.parseMyMatchGuess(a("[{id:1,guess_items_info:[{class_id:5}]}]"))
                .get(0).getGuess_items_info().size());
        // An empty item object still yields one entry, so the guesses parser requires no item
        // keys.
        assertEquals(1, JsonPaser.parseGuesses(a("[{id:1,user_nickname:'n',guess_items_info:[{}]}]"))
                .get(0).getGuess_items_info().size());
    }

    @Test
    public void rollRoomsReadTheirItemsThePerGameWay() throws JSONException {
        // One room fixture is fed to three parsers; it holds every key any of them reads, so each
        // assert shows which source key a parser maps into a field.
        String room = "[{room_id:5,worth:12.5,status:1,userinfo:{id:8,nickname:'Ann',avatar185:'h'},"
                + "items:[{id:1,pic:'p',quality:'Q',rarity:'R',exterior:'E',type:'T',"
                + "quality_color:'qc',rarity_color:'rc',name_color:'nc',sl_value:3}]}]";
        Roll dota = JsonPaser.parseRoll(a(room)).get(0);
        assertEquals(5, dota.getRoom_id());
        assertEquals("Ann", dota.getUser().getNickname());
        assertEquals("h", dota.getUser().getAvatar185());
        RollItem d = dota.getItems().get(0);
        assertEquals("R", d.getRarity());
        assertEquals("rc", d.getRarity_color());
        // The CS:GO parser reads exterior into rarity and name_color into quality_color.
        RollItem csgo = JsonPaser.parseCsgoRoll(a(room)).get(0).getItems().get(0);
        assertEquals("E", csgo.getRarity());
        assertEquals("nc", csgo.getQuality_color());
        // The PUBG parser reads type into quality, leaves rarity null and keeps sl_value as a
        // double, so 3 becomes 3.0.
        RollItem pubg = JsonPaser.parsePubgRoll(a(room)).get(0).getItems().get(0);
        assertEquals("T", pubg.getQuality());
        assertNull(pubg.getRarity());
        assertEquals(3.0, pubg.getSl_value(), 0);
        // room_id is required: a room without it fails with JSONException even when userinfo and
        // items are present.
        assertThrows(JSONException.class, () -> JsonPaser.parseRoll(a("[{userinfo:{},items:[]}]")));
    }

    @Test
    public void awardedItemsDependOnTheirAppid() throws JSONException {
        // Four award items, one per appid branch; the last uses an appid that no branch handles.
        String items = "[{appid:730,pic:'c',exterior:'E',name_color:'nc',sl_value:1},"
                + "{appid:570,pic:'d',quality:'Q',rarity:'R',quality_color:'qc',rarity_color:'rc'},"
                + "{appid:578080,pic:'p',type:'T',name_color:'pn',quality_color:'pq'},"
                + "{appid:1,pic:'coin',sl_value:100}]";
        // award_value becomes the worth and userinfo.avatar fills avatar185, so award rows reuse
        // the room bean.
        Roll award = JsonPaser.parseRollAward(a("[{award_value:8,userinfo:{id:2,avatar:'av'},award_items:"
                + items + "}]")).get(0);
        assertEquals(8.0, award.getWorth(), 0);
        assertEquals("av", award.getUser().getAvatar185());
        List<RollItem> l = award.getItems();
        assertEquals("E", l.get(0).getQuality());
        assertEquals("nc", l.get(0).getQuality_color());
        assertEquals("R", l.get(1).getRarity());
        // For appid 578080, type becomes quality and name_color becomes rarity_color.
        assertEquals("T", l.get(2).getQuality());
        assertEquals("pn", l.get(2).getRarity_color());
        // another appid keeps only its id (the appid) and value
        assertEquals(1, l.get(3).getId());
        assertNull(l.get(3).getPic());
        assertEquals(100.0, l.get(3).getSl_value(), 0);
        // parseRollGoods takes the same item array; its first entry's id is the appid 730.
        assertEquals(730, JsonPaser.parseRollGoods(a(items)).get(0).getId());
        // in "my party" the PUBG colour is quality_color, and the creator is read
        List<RollItem> party = JsonPaser.parseMyParty(a("[{room_id:4,creator:{nickname:'c'},award_items:"
                + items + "}]")).get(0).getAward_items();
        assertEquals("pq", party.get(2).getQuality_color());
        // An empty award_items array is accepted, and the creator object is still read.
        assertEquals("c", JsonPaser.parseMyParty(a("[{creator:{nickname:'c'},award_items:[]}]"))
                .get(0).getCreator().getNickname());
    }

    @Test
    public void shopGoodsAreReadByAppidAndBoxesByTheirOwnKeys() throws JSONException {
        // Four goods: appids 570 and 730 read a market item, 738080 is a box with its own keys,
        // and 5 matches no branch.
        List<ShopGoods> l = JsonPaser.parseShopGoods(a("[{appid:570,id:1,price:2,amount:3,"
                + "item:{market_name:'m',quality:'Q',quality_color:'qc'}},"
                + "{appid:730,id:2,item:{market_name:'k',type:'T'}},"
                + "{appid:738080,id:3,box_value:9,price:1,cateid:6,stock_status:1,item:{box_name:'B',box_img:'bi'}},"
                + "{appid:5,id:4,price:7,item:{market_name:'x'}}]"));
        assertEquals("qc", l.get(0).getItem().getQuality_color());
        assertEquals("T", l.get(1).getItem().getQuality());
        // For the box, box_value (9) wins over price (1), the id is not read and stays 0, and
        // box_name and box_img fill market_name and pic.
        assertEquals(9.0, l.get(2).getPrice(), 0);
        assertEquals(0, l.get(2).getId());
        assertEquals(6, l.get(2).getCateid());
        assertEquals("B", l.get(2).getItem().getMarket_name());
        assertEquals("bi", l.get(2).getItem().getPic());
        // an unknown appid keeps only the appid
        assertEquals(5, l.get(3).getAppid());
        assertEquals(0.0, l.get(3).getPrice(), 0);
        assertNull(l.get(3).getItem());
    }

    @Test
    public void renamedKeysOfStocksRanksAndCharts() throws JSONException {
        // The CS:GO stock parser renames exterior to rarity and name_color to rarity_color; the
        // plain stock parser keeps rarity as is.
        SteamStock s = JsonPaser.parseSteamCsgoStock(a("[{assetid:'9',exterior:'E',name_color:'nc',"
                + "rarity:'R',brilavan_price:1.5}]")).get(0);
        assertEquals("E", s.getRarity());
        assertEquals("nc", s.getRarity_color());
        assertEquals("R", JsonPaser.parseSteamStock(a("[{rarity:'R'}]")).get(0).getRarity());
        // Ranks read a nested user, seven-day rows take day_time as the column name, and the type
        // parser fills quality from type.
        assertEquals("Ann", JsonPaser.parseRank(a("[{profit:3,user:{nickname:'Ann'}}]"))
                .get(0).getUser().getNickname());
        assertEquals("03-01", JsonPaser.parseSevenday(a("[{day_sum:4,day_time:'03-01'}]")).get(0).getCoulmnName());
        assertEquals("T", JsonPaser.parseQuailtyFromType(a("[{id:1,type:'T'}]")).get(0).getQuality());
    }
}
