/*
 * Static helpers that turn stored profile codes, region ids and timestamps into display strings,
 * reading resources through RosterApplication's context. Code lookups fetch a string array and map
 * a known code to one entry, falling back to the must_fill string, or to an empty string in the
 * NoFriend variants. Date helpers format epoch milliseconds and treat 0 as unset, and getRemind
 * turns a flag into a boolean.
 */
package com.gallenia.dhroster.ui.activity.myself;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.myself.CityModel;
import com.gallenia.dhroster.bean.myself.ProvinceModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class InfoUtil {
    /**
     * 获取省市
     */
    public static String getProvince_city(int pId ,int cId){
        // Looks up the province by pId in RosterData and scans its city list for cId. An unmatched
        // cId leaves the city empty, giving the province name followed by one space. A missing
        // province or city list throws and yields must_fill.
        String province_city ;
        String city_name = "";
        try {
            ProvinceModel p = RosterData.getInstance().getProvinceMap(pId);
            String province_name = p.getName();
            List<CityModel> clist = p.getCityList();
            for(CityModel city : clist){
                if(city.getId() == cId){
                    city_name = city.getName();
                    break;
                }
            }
            province_city = province_name+" "+city_name;
    
       } catch (Exception e) {
        e.printStackTrace();
        province_city = RosterApplication.getContext().getString(
                R.string.must_fill);
    }
        return province_city;
    }
    /**
     * Same lookup as getProvince_city, except that any failure yields an empty string instead of
     * must_fill.
     */
    public static String getProvince_cityNoFriend(int pId ,int cId){
        String province_city ;
        String city_name = "";
        try {
            ProvinceModel p = RosterData.getInstance().getProvinceMap(pId);
            String province_name = p.getName();
            List<CityModel> clist = p.getCityList();
            for(CityModel city : clist){
                if(city.getId() == cId){
                    city_name = city.getName();
                    break;
                }
            }
            province_city = province_name+" "+city_name;
    
       } catch (Exception e) {
        e.printStackTrace();
        province_city = "";
    }
        return province_city;
    }
    /**
     * 性别
     * 
     * @param sex
     */
    public static String getSex(int sex) {

        // Codes are zero-based here: 0 gives array[0] and 1 gives array[1], while any other value
        // keeps must_fill.
        String sexStr;
        String[] array = RosterApplication.getContext().getResources()
                .getStringArray(R.array.sex);
        sexStr = RosterApplication.getContext().getString(
                R.string.must_fill);
        switch (sex) {
        case 0:
            sexStr = array[0];
            break;
        case 1:
            sexStr = array[1];
            break;
        default:
            break;
        }
        return sexStr;
    }

    /**
     * 是否提醒
     * 
     * @param msgFlag
     * @return
     */
    public static boolean getRemind(int msgFlag) {

        // Only a msgFlag of exactly 1 enables the reminder; 0, negative values and anything else
        // give false.
        boolean remind = false;
        if (msgFlag == 1) {
            remind =  true;
        }
        return remind;
    }

    /**
     * 注册资金
     * 
     * @param regCapital
     */
    public static String getReg_Capital(int regCapital) {

        // Codes are one-based: code n picks array[n-1] for n from 1 to 6, so 3 gives array[2], and
        // 0 or anything above 6 keeps must_fill. The register_capital array needs six entries or a
        // valid code throws.
        String result;
        String[] array = RosterApplication.getContext().getResources()
                .getStringArray(R.array.register_capital);
        result = RosterApplication.getContext().getString(
                R.string.must_fill);
        switch (regCapital) {
        case 1:
            result = array[0];
            break;
        case 2:
            result = array[1];
            break;
        case 3:
            result = array[2];
            break;
        case 4:
            result = array[3];
            break;
        case 5:
            result = array[4];
            break;
        case 6:
            result = array[5];
            break;
        default:
            break;
        }
        return result;
    }

    /** 方向要求 */
    public static String getDemand_direction(int demand_direction) {
        // Codes 1 to 4 pick array[code-1]; every other code keeps must_fill.
        String result;
        String[] array = RosterApplication.getContext().getResources()
                .getStringArray(R.array.demand_direction);
        result = RosterApplication.getContext().getString(
                R.string.must_fill);
        switch (demand_direction) {
        case 1:
            result = array[0];
            break;
        case 2:
            result = array[1];
            break;
        case 3:
            result = array[2];
            break;
        case 4:
            result = array[3];
            break;
        default:
            break;
        }
        return result;
    }
    /** 方向要求 */
    public static String getDemand_directionNofriend(int demand_direction) {
        // Same mapping as getDemand_direction, except that unknown codes yield an empty string.
        String result;
        String[] array = RosterApplication.getContext().getResources()
                .getStringArray(R.array.demand_direction);
        result = "";
        switch (demand_direction) {
        case 1:
            result = array[0];
            break;
        case 2:
            result = array[1];
            break;
        case 3:
            result = array[2];
            break;
        case 4:
            result = array[3];
            break;
        default:
            break;
        }
        return result;
    }
    /**
     * 来源
     * 
     * @param how_know
     */
    public static String getHow_know(int how_know) {

        // Codes 1 to 6 pick array[code-1], so 6 gives array[5], and any other code keeps
        // must_fill.
        String result;
        String[] array = RosterApplication.getContext().getResources()
                .getStringArray(R.array.how_know);
        result = RosterApplication.getContext().getString(
                R.string.must_fill);
        switch (how_know) {
        case 1:
            result = array[0];
            break;
        case 2:
            result = array[1];
            break;
        case 3:
            result = array[2];
            break;
        case 4:
            result = array[3];
            break;
        case 5:
            result = array[4];
            break;
        case 6:
            result = array[5];
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * 成立时间
     * 
     * @param foundAt
     */
    public static String getFoundAt(long foundAt) {

        // A value of 0 returns must_fill. Otherwise the boxed long is taken by DateFormat as
        // milliseconds and printed as a four-digit year and two-digit month with unit characters,
        // using the default time zone.
        String strFormat;
        SimpleDateFormat FoundAtSDF;
        String FoundAtStr;
        FoundAtStr = RosterApplication.getContext().getString(
                R.string.must_fill);
        if (foundAt != 0) { // 如果等于0那便没了日期
            strFormat = "yyyy年MM月";
            FoundAtSDF = new SimpleDateFormat(strFormat);
            FoundAtStr = FoundAtSDF.format(foundAt);
        }
        return FoundAtStr;
    }

    /**
     * 生日
     * 
     * @param birthday
     */
    public static String getBirthday(long birthday) {

        // A value of 0 means no birthday and returns must_fill; any other value is printed as
        // year-month-day in the default time zone, so negative values give dates before the epoch.
        String birthStr;
        SimpleDateFormat birthSDF;
        String strFormat;
        birthStr = RosterApplication.getContext().getString(
                R.string.must_fill);
        if (birthday != 0) {
            strFormat = "yyyy-MM-dd";
            birthSDF = new SimpleDateFormat(strFormat);
            birthStr = birthSDF.format(birthday);
        }
        return birthStr;
    }

    /**
     * 规模
     * 
     * @param num
     */
    public static String getStaffNum(int num) {

        // Codes 1 to 5 pick array[code-1]; any other code keeps must_fill.
        String result;
        String[] array = RosterApplication.getContext().getResources()
                .getStringArray(R.array.staff_num);
        result = RosterApplication.getContext().getString(
                R.string.must_fill);

        switch (num) {
        case 1:
            result = array[0];
            break;
        case 2:
            result = array[1];
            break;
        case 3:
            result = array[2];
            break;
        case 4:
            result = array[3];
            break;
        case 5:
            result = array[4];
            break;
        default:
            break;
        }
        return result;
    }


    /**
     * 年营业额
     * 
     * @param income
     */
    public static String getLastYearIncome(int income) {

        // Codes 1 to 11 pick array[code-1], so 11 gives array[10], and the beforeyear_turnover
        // array needs eleven entries; other codes keep must_fill.
        String result;
        String[] array = RosterApplication.getContext().getResources()
                .getStringArray(R.array.beforeyear_turnover);
        result = RosterApplication.getContext().getString(
                R.string.must_fill);
        switch (income) {
        case 1:
            result = array[0];
            break;
        case 2:
            result = array[1];
            break;
        case 3:
            result = array[2];
            break;
        case 4:
            result = array[3];
            break;
        case 5:
            result = array[4];
            break;
        case 6:
            result = array[5];
            break;
        case 7:
            result = array[6];
            break;
        case 8:
            result = array[7];
            break;
        case 9:
            result = array[8];
            break;
        case 10:
            result = array[9];
            break;
        case 11:
            result = array[10];
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * 投资阶段
     * 
     * @param pf_stage
     */
    public static String getPfStage(int pf_stage) {

        // Codes 1 to 4 pick array[code-1]; any other code keeps must_fill.
        String result;
        String[] array = RosterApplication.getContext().getResources()
                .getStringArray(R.array.pf_stage);
        result = RosterApplication.getContext().getString(
                R.string.must_fill);
        switch (pf_stage) {
        case 1:
            result = array[0];
            break;
        case 2:
            result = array[1];
            break;
        case 3:
            result = array[2];
            break;
        case 4:
            result = array[3];
            break;
        default:
            break;
        }
        return result;
    }
    /**
     * Same mapping as getPfStage, except that unknown codes yield an empty string.
     */
    public static String getPfStageNoFriend(int pf_stage) {

        String result;
        String[] array = RosterApplication.getContext().getResources()
                .getStringArray(R.array.pf_stage);
        result = "";
        switch (pf_stage) {
        case 1:
            result = array[0];
            break;
        case 2:
            result = array[1];
            break;
        case 3:
            result = array[2];
            break;
        case 4:
            result = array[3];
            break;
        default:
            break;
        }
        return result;
    }
    /**
     * 是否需要财务策划
     * 
     * @param pf_need
     */
    public static String getPfNeed(int pf_need) {

        // Zero-based like getSex: 0 and 1 pick the first two entries, and anything else keeps
        // must_fill.
        String result;
        String[] array = RosterApplication.getContext().getResources()
                .getStringArray(R.array.pf_need);
        result = RosterApplication.getContext().getString(
                R.string.must_fill);
        switch (pf_need) {
        case 0:
            result = array[0];
            break;
        case 1:
            result = array[1];
            break;
        default:
            break;
        }
        return result;

    }

}
