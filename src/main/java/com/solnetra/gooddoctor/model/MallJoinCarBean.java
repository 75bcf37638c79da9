/*
 * Parses the cart response into an address flag, a total price string and a list of items, handing
 * item parsing to MallJoinCarItemBean.getMyCar.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

public class MallJoinCarBean extends Base {

    /**
     * Kept as the raw string from the response; no conversion to boolean is done here.
     */
    private String has_addr;
    private String price_total;
    private List<MallJoinCarItemBean> goods_info;


    public String getHas_addr() {
        return has_addr;
    }

    public void setHas_addr(String has_addr) {
        this.has_addr = has_addr;
    }

    public String getPrice_total() {
        return price_total;
    }

    public void setPrice_total(String price_total) {
        this.price_total = price_total;
    }

    public List<MallJoinCarItemBean> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(List<MallJoinCarItemBean> goods_info) {
        this.goods_info = goods_info;
    }

    @Override
    public Base parseObject(JSONObject object) throws AppException {
        return null;
    }

    /**
     * Returns a non-null bean unless parsing throws. When "result" is absent every field stays
     * null. An item whose prices or send_price is missing or non-numeric makes getMyCar throw,
     * which aborts the whole call.
     */
    public static MallJoinCarBean getDetail(String bizdata) throws Exception {
        JSONObject jsonObject = Result.parse(bizdata);
        MallJoinCarBean joinCarBean = new MallJoinCarBean();
        if(!jsonObject.isNull("result")){
            JSONObject bean = jsonObject.getJSONObject("result");
            if(!bean.isNull("has_addr")){
                joinCarBean.setHas_addr(bean.getString("has_addr"));
            }
            if(!bean.isNull("price_total")){
                joinCarBean.setPrice_total(bean.getString("price_total"));
            }
            if(!bean.isNull("goods_info")){
                joinCarBean.setGoods_info(MallJoinCarItemBean.getMyCar(bean.getJSONArray("goods_info")));
            }
        }
        return joinCarBean;
    }
}
