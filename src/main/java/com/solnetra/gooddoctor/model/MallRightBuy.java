/*
 * Holds a confirmed order's delivery address and its goods lines, built from the response string
 * by two parsers that differ only in the shape of goods_info. Address keys are read from
 * result.addr and copied onto this object. Goods lines are handed to MallRightBuyBean.getSureOder,
 * which takes a JSONArray. sureOder expects goods_info as an array, while sureOder2 expects a
 * single object.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallRightBuy extends Base {
    private String add_name;
    private String add_dress;
    /**
     * The address record id from result.addr; it is 0 when absent.
     */
    private int id;
    private String add_tel;
    private String order_index;
    private List<MallRightBuyBean> rightBean;

    public List<MallRightBuyBean> getRightBean() {
        return rightBean;
    }

    public void setRightBean(List<MallRightBuyBean> rightBean) {
        this.rightBean = rightBean;
    }

    public String getAdd_name() {
        return add_name;
    }

    public void setAdd_name(String add_name) {
        this.add_name = add_name;
    }

    public String getAdd_dress() {
        return add_dress;
    }

    public void setAdd_dress(String add_dress) {
        this.add_dress = add_dress;
    }

    public String getAdd_tel() {
        return add_tel;
    }

    public void setAdd_tel(String add_tel) {
        this.add_tel = add_tel;
    }

    public String getOrder_index() {
        return order_index;
    }

    public void setOrder_index(String order_index) {
        this.order_index = order_index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns a bean even if result is missing, with the address fields null and rightBean null
     * rather than empty. A goods_info that is an object instead of an array makes getJSONArray
     * throw, which is the case sureOder2 handles.
     */
    public static MallRightBuy sureOder(String bizdata) throws Exception {
        JSONObject jsonObject = Result.parse(bizdata);
        MallRightBuy rightBuy = new MallRightBuy();
        if(!jsonObject.isNull("result")){
            JSONObject object = jsonObject.getJSONObject("result");
            // addr is optional: a null or missing addr leaves id at 0 and the address strings
            // null, so callers can test those fields for null.
            if(!object.isNull("addr")){
                JSONObject object1 = object.getJSONObject("addr");
                if(!object1.isNull("id")){
                    rightBuy.setId(object1.getInt("id"));
                }
                if(!object1.isNull("add_name")){
                    rightBuy.setAdd_name(object1.getString("add_name"));
                }
                if(!object1.isNull("add_dress")){
                    rightBuy.setAdd_dress(object1.getString("add_dress"));
                }
                if(!object1.isNull("add_tel")){
                    rightBuy.setAdd_tel(object1.getString("add_tel"));
                }
            }
            if(!object.isNull("goods_info")){
                JSONArray array = object.getJSONArray("goods_info");
                rightBuy.setRightBean(MallRightBuyBean.getSureOder(array));
            }
        }
        return rightBuy;
    }

    /**
     * Use this variant when goods_info is one object; address handling matches sureOder.
     */
    public static MallRightBuy sureOder2(String bizdata) throws Exception {
        JSONObject jsonObject = Result.parse(bizdata);
        MallRightBuy rightBuy = new MallRightBuy();
        if(!jsonObject.isNull("result")){
            JSONObject object = jsonObject.getJSONObject("result");
            if(!object.isNull("addr")){
                JSONObject object1 = object.getJSONObject("addr");
                if(!object1.isNull("id")){
                    rightBuy.setId(object1.getInt("id"));
                }
                if(!object1.isNull("add_name")){
                    rightBuy.setAdd_name(object1.getString("add_name"));
                }
                if(!object1.isNull("add_dress")){
                    rightBuy.setAdd_dress(object1.getString("add_dress"));
                }
                if(!object1.isNull("add_tel")){
                    rightBuy.setAdd_tel(object1.getString("add_tel"));
                }
            }
            if(!object.isNull("goods_info")){
                JSONObject object1 = object.getJSONObject("goods_info");
                // Wrapping the single object in a one-element array lets getSureOder be reused
                // unchanged, so rightBean holds exactly one entry here. An array in goods_info
                // would instead make getJSONObject throw.
                JSONArray array = new JSONArray();
                array.put(object1);
                rightBuy.setRightBean(MallRightBuyBean.getSureOder(array));
            }
        }
        return rightBuy;
    }

    @Override
    public Base parseObject(JSONObject object) throws AppException {
        return null;
    }
}
