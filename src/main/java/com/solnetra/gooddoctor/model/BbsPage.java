/*
 * Holds one page of BbsBean entries with a circle id and PageInfo2 paging data. getDetail fills it
 * with fastjson from the JSONObject that Result.parse returns, after turning that object back into
 * text.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsPage extends Base {
    private List<BbsBean> resinfo;
    private Long circle_id;
    private PageInfo2 respage;
    
    

    public Long getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(Long circle_id) {
		this.circle_id = circle_id;
	}

	public PageInfo2 getRespage() {
		return respage;
	}

	public void setRespage(PageInfo2 respage) {
		this.respage = respage;
	}

	public List<BbsBean> getResinfo() {
        return resinfo;
    }

    public void setResinfo(List<BbsBean> resinfo) {
        this.resinfo = resinfo;
    }

    /**
     * Returns null; instances come from getDetail instead.
     */
    @Override
    public Base parseObject(JSONObject json) throws AppException {
        return null;
    }

    public static BbsPage getDetail(String json)
            throws AppException, JSONException {
        BbsPage detail = null;
        JSONObject object = Result.parse(json);
        detail = new BbsPage();
        // The returned object is the one fastjson builds here, and fields missing from the JSON
        // stay null.
        detail = JSON.parseObject(object.toString(), BbsPage.class);

        return detail;
    }
}
