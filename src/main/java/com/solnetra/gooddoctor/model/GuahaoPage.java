/*
 * Maps the registration screen response into a hospital page and a department list. getDetail
 * parses the string through Result.parse and logs the hos_info object. It then lets fastjson fill
 * hos_info as a GuahaoHospitalPage and depart_list as a list of Department2, matching keys to
 * setter names. The sample in the class comment shows that nesting: hos_info holds hos_page and
 * hos_list beside doc_page and doc_list, and depart_list holds pairs of depart_id and depart_name.
 */
package com.solnetra.gooddoctor.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 科室
 * 
 * {"hos_info":{"hos_page":{"total":64,"page_size":20,"page_no":
 * 1},"hos_list":[{"id":11871,
 * "hos_name":"第三军医大学西南医院","hos_name_short":"S西南V","hos_level"
 * :"D三甲V","hos_addr":"重庆市沙坪坝区高滩岩正街30号"},{"id":11867,
 * "hos_name":"广州医科大学附属第一医院"
 * ,"hos_name_short"
 * :null,"hos_level":"二甲","hos_addr":"广州市恩宁路624号"},{"id"
 * :11429
 * ,"hos_name":"荣昌县人民医院","hos_name_short":null,"hos_level":"D三甲","hos_addr"
 * :"荣昌县昌州街道昌赣路老街53号"},{"id":11391 ,"hos_name":"广东三九脑科医院
 * ","hos_name_short":null,"hos_level"
 * :"D三甲","hos_addr":"广东省深圳市福田区八卦岭八卦四路19号"},{"id"
 * :11384,"hos_name":"广州中医药大学第一附属医院"
 * ,"hos_name_short":null,"hos_level":"D三甲","hos_addr":"广州市越秀区广卫路号"}
 * ,{"id":11356
 * ,"hos_name":"广州医科大学附属第二医院","hos_name_short":null,"hos_level"
 * :"D三甲","hos_addr":"海珠区瑞康路250号"},{"id":11303,"hos_name":"江苏省中医院"
 * ,"hos_name_short":null,"hos_level"
 * :"D三甲","hos_addr":"江苏省南京市北京东路155号"},{"id":11293
 * ,"hos_name"
 * :"重庆市第四人民医院","hos_name_short":null,"hos_level":"D三甲","hos_addr"
 * :"重庆市北部新区青枫路50号"},
 * {"id":11270,"hos_name":"重庆市黔江中心医院","hos_name_short":null,"hos_level"
 * :"D三甲","hos_addr":"重庆黔江新城富民广场B区"},{"id":11258,"hos_name"
 * :"福建省中医药大学附属人民医院","hos_name_short":"F福建M","hos_level"
 * :"D三甲V","hos_addr":"福州市鼓楼区晋安路17号"},
 * {"id":11244,"hos_name":"肇庆市第一人民医院"
 * ,"hos_name_short"
 * :null,"hos_level":"B二甲","hos_addr":"肇庆市端州区星湖西路1042号"},{"id"
 * :11242 ,"hos_name":"海南省第二人民医院","hos_name_short":null,"hos_level"
 * :"D三甲","hos_addr":"海南省海口市海甸二西路反帝路2号"},{"id":11223,"hos_name":
 * "重庆市中蒙医医院","hos_name_short":null,"hos_level":"D三甲","hos_addr":"渝北区松石路107号"}
 * ,{"id":11211,"hos_name":"重庆市中医院"
 * ,"hos_name_short"
 * :null,"hos_level":"D三甲","hos_addr":"重庆市沙坪坝区新桥正街74号"},{"id"
 * :11184 ,"hos_name":"广州市番禺区第一人民医院","hos_name_short":null,"hos_level"
 * :"D三甲","hos_addr":"广州市番禺区南村镇兴南大道333号"},{"id":11138,"hos_name":"
 * 云南省第一人民医院"
 * ,"hos_name_short":null,"hos_level":"D三甲","hos_addr":"昆明市西山区金螺路144号"}
 * ,{"id":11130
 * ,"hos_name":"广州市白云区人民医院","hos_name_short":null,"hos_level"
 * :"D三甲","hos_addr":"广州市越秀北路507号"},{"id":10875,"hos_name":"深圳市第三人民医院
 * ","hos_name_short":null,"hos_level"
 * :"D三甲","hos_addr":"深圳市联勤路29号"},{"id"
 * :10821,"hos_name"
 * :"福建省立医院","hos_name_short":null,"hos_level":"D三甲","hos_addr"
 * :"福州市鼓楼区东水路ztm"}],
 * "doc_page":{"total":"0","page_size":"10","page_no":"1"},"doc_list"
 * :[]},"depart_list"
 * :[{"depart_id":1,"depart_name":"全科室"},{"depart_id":11,"depart_name"
 * :"皮肤科"},{"depart_id":12,
 * "depart_name":"神经内科"},{"depart_id":13,"depart_name":"外科系统"},{"depart_id"
 * :4 ,"depart_name":"男科/归国统一返听"},{"depart_id":30 ,"depart_name":"内科系统"},
 * {"depart_id"
 * :224 ,"depart_name":"结构体系"},{"depart_id":394,"depart_name"
 * :"性病科新"},{"depart_id":495
 * ,"depart_name":"免疫acmd科"},{"depart_id":516,"depart_name"
 * :"骨科新"},{"depart_id":698
 * ,"depart_name":"风湿科"}]}
 * 
 */

public class GuahaoPage extends Base {

	/**
	 * In the sample, the doc_page and doc_list keys inside hos_info have no matching property on
	 * GuahaoHospitalPage, so their data is not kept.
	 */
	private GuahaoHospitalPage hos_info;
	/**
	 * Elements are Department2. The sample entries carry depart_id and depart_name.
	 */
	private List<Department2> depart_list;

	public List<Department2> getDepart_list() {
		return depart_list;
	}

	public void setDepart_list(List<Department2> depart_list) {
		this.depart_list = depart_list;
	}

	public GuahaoHospitalPage getHos_info() {
		return hos_info;
	}

	public void setHos_info(GuahaoHospitalPage hos_info) {
		this.hos_info = hos_info;
	}

	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;

	}

	/**
	 * hos_info must be present and must be an object. Otherwise the getJSONObject call made for
	 * the log line throws JSONException before any mapping is done. When hos_info is present,
	 * every other key is optional, and a missing depart_list stays null.
	 */
	public static GuahaoPage getDetail(String result) throws AppException,
			JSONException {
		GuahaoPage t = new GuahaoPage();
		JSONObject jsonObject = Result.parse(result);
		// This log call is part of the control flow: without it, the check that hos_info exists
		// also goes away.
		Log.v("page", jsonObject.getJSONObject("hos_info").toString());
		t = JSON.parseObject(jsonObject.toString(), GuahaoPage.class);

		return t;
	}

}
