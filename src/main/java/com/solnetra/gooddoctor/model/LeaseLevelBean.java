/*
 * Parses two different responses into LeaseLevelBean. getString reads the result object for an
 * identity number, the check flag and two comma-separated picture lists, turning each file name
 * into a BbsPhotoBean. getLevel reads credit_level, str_info and status straight from the top
 * level of the parsed response, not from result. Both return a fresh bean and never null, so any
 * field missing from the response keeps its default.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LeaseLevelBean extends Base {
    // "hinsu_num":"身份证号"
    private String hinsu_num;
    // "idcard_pic":"1.png,2.png",
    // "iscard_pic": "健康证照片  1.png,2.png"
    private String status;
    /**
     * Starts at "0", so a bean from getLevel whose response has no credit_level still holds a
     * value instead of null.
     */
    private String credit_level="0";
    private String str_info="";
    /**
     * Filled from the is_check key; stays 0 when getString finds no is_check or no result.
     */
    private int isCheck;
    private List<Base> iscardPic;
    private List<Base> idcardPic;


    public List<Base> getIdcardPic() {
        return idcardPic;
    }

    public void setIdcardPic(List<Base> idcardPic) {
        this.idcardPic = idcardPic;
    }

    public List<Base> getIscardPic() {
        return iscardPic;
    }

    public void setIscardPic(List<Base> iscardPic) {
        this.iscardPic = iscardPic;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public String getHinsu_num() {
        return hinsu_num;
    }

    public void setHinsu_num(String hinsu_num) {
        this.hinsu_num = hinsu_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCredit_level() {
        return credit_level;
    }

    public void setCredit_level(String credit_level) {
        this.credit_level = credit_level;
    }

    public String getStr_info() {
        return str_info;
    }

    public void setStr_info(String str_info) {
        this.str_info = str_info;
    }

    @Override
    public Base parseObject(JSONObject jsonObject) throws AppException {
        return null;
    }
    /**
     * A null or absent result leaves every field at its default, and inside result each key is
     * optional.
     */
    public static LeaseLevelBean getString(String jsonString) throws Exception {
        LeaseLevelBean leaseLevelBean = new LeaseLevelBean();
        JSONObject jsonObject = Result.parse(jsonString);
        JSONObject jsonObject_result;
        if (!jsonObject.isNull("result")){
            jsonObject_result=jsonObject.getJSONObject("result");
            if (jsonObject_result.has("hinsu_num")){
                leaseLevelBean.setHinsu_num(jsonObject_result.getString("hinsu_num"));
            }
            if (jsonObject_result.has("idcard_pic")){
                // split drops trailing empty strings, so "a.png,b.png," gives two entries, the
                // same as "a.png,b.png". Each entry becomes one BbsPhotoBean, kept in the same
                // order.
                String[] idcard_pic = jsonObject_result.getString("idcard_pic").split(",");
                List<Base> list_idcard = new ArrayList<>();
                for (int i = 0; i < idcard_pic.length; i++) {
                    BbsPhotoBean bbsPhotoBean = new BbsPhotoBean(idcard_pic[i]);
                    list_idcard.add(bbsPhotoBean);
                }
                leaseLevelBean.setIdcardPic(list_idcard);
            }
            if (jsonObject_result.has("iscard_pic")){
                // Split the same way as idcard_pic, but kept in a separate list so the two picture
                // groups never mix.
                String[] iscard_pic = jsonObject_result.getString("iscard_pic").split(",");
                List<Base> list_iscard = new ArrayList<>();
                for (int i = 0; i < iscard_pic.length; i++) {
                    BbsPhotoBean bbsPhotoBean = new BbsPhotoBean(iscard_pic[i]);
                    list_iscard.add(bbsPhotoBean);
                }
                leaseLevelBean.setIscardPic(list_iscard);
            }
            if (jsonObject_result.has("is_check")){
                leaseLevelBean.setIsCheck(jsonObject_result.getInt("is_check"));
            }
        }
        return leaseLevelBean;
    }
    /**
     * Reads from the top level of the parsed object, unlike getString, which looks inside result.
     */
    public static  LeaseLevelBean getLevel(String jsonString)throws Exception{
        LeaseLevelBean leaseLevelBean = new LeaseLevelBean();
        JSONObject jsonObject = Result.parse(jsonString);
        if (jsonObject.has("credit_level")){
            leaseLevelBean.setCredit_level(jsonObject.getString("credit_level"));
        }
        if (jsonObject.has("str_info")){
            leaseLevelBean.setStr_info(jsonObject.getString("str_info"));
        }
        if (jsonObject.has("status")){
            leaseLevelBean.setStatus(jsonObject.getString("status"));
        }
        return  leaseLevelBean;
    }
}
