/*
 * Builds lists of doctor entries from server responses and tags each entry with a display type.
 * Each list method either parses the response through Result.parse or takes a JSONArray directly.
 * It then walks an array under a method-specific key, passes each element to a shared Doctor
 * instance's parseObject, casts the result to DoctorHelp, and sets type from the element's
 * evalue_flag string. The methods differ in the array key they read, in which flag literal maps to
 * type 2, and in whether they return an empty list or null when the key is absent. getTop and
 * getString read other parts of a response.
 */
package com.solnetra.gooddoctor.model;

import android.util.Log;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorHelp extends Base {
	private static final long serialVersionUID = 1L;

	/**
	 * The location ids and type have no parsing of their own. type is set by the list builders: 1
	 * or 2 from evalue_flag, or 0 in transListFirst.
	 */
	private int province_id;
	private int city_id;
	private int county_id;
	private int type;

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public int getCounty_id() {
		return county_id;
	}

	public void setCounty_id(int county_id) {
		this.county_id = county_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Always returns null without reading the object. The list methods get their entries from a
	 * Doctor instance's parseObject instead.
	 */
	@Override
	public Base parseObject(JSONObject object) throws AppException {

		return null;
	}

	/**
	 * Returns the title string of the nested top object. It returns null when the response has no
	 * top key or when title is missing or JSON null. getJSONObject throws JSONException if top is
	 * not an object.
	 */
	public static String getTop(String result) throws AppException,
			JSONException {
		JSONObject bizdata = Result.parse(result);
		String top = null;
		if ((bizdata != null) && bizdata.has("top")) {
			JSONObject object = bizdata.getJSONObject("top");
			if (!object.isNull("title")) {
				top = object.getString("title");

			}
		}

		return top;

	}

	/**
	 * parseObject(String) is inherited from Base and is not overridden in this class.
	 */
	public static DoctorHelp transObject(String result) throws AppException {
		DoctorHelp obj = new DoctorHelp();
		return (DoctorHelp) obj.parseObject(result);
	}

	/**
	 * Reads the result array. If bizdata is null or has no result key, the empty list built below
	 * is returned rather than null.
	 */
	public static List<Base> transList(String result) throws AppException {
		JSONObject bizdata = Result.parse(result);
		List<Base> list = new ArrayList<Base>();
		Doctor doc = new Doctor();
		JSONObject object = null;
		try {
			if ((bizdata != null) && bizdata.has("result")) {
				JSONArray array = bizdata.getJSONArray("result");

				for (int i = 0; i < array.length(); i++) {
					object = (JSONObject) array.get(i);
					DoctorHelp bModel = (DoctorHelp) doc.parseObject(object);
					// An element whose flag equals "爆" gets type 2, and every other value,
					// including "推", gets type 1. getString throws JSONException when evalue_flag
					// is absent, which aborts the whole list.
					if (object.getString("evalue_flag").equals("推")) {
						bModel.setType(1);
					} else if (object.getString("evalue_flag").equals("爆")) {
						bModel.setType(2);
					} else {
						bModel.setType(1);
					}

					if (bModel != null)
						list.add(bModel);

				}
				Log.d("DoctorHelp ", "list.size ()====" + list.size());

				return list;

			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}

		return list;
	}

    /**
     * Applies the same per-element mapping as transList, with "爆" giving type 2, but to an array
     * the caller has already extracted. The array must be non-null.
     */
    public static List<Base> getList(JSONArray array) throws AppException{
        List<Base> list = new ArrayList<Base>();
        Doctor doc = new Doctor();
        try {
            JSONObject object = null ;
            for (int i = 0; i < array.length(); i++) {
                object = (JSONObject) array.get(i);
                DoctorHelp bModel = (DoctorHelp) doc.parseObject(object);
                if (object.getString("evalue_flag").equals("推")) {
                    bModel.setType(1);
                } else if (object.getString("evalue_flag").equals("爆")) {
                    bModel.setType(2);
                } else {
                    bModel.setType(1);
                }

                if (bModel != null)
                    list.add(bModel);

            }
            return list;
        }catch (JSONException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }
    }
	
	/**
	 * Reads the list array and returns null, not an empty list, when bizdata is null or has no
	 * list key. Here the literal "曝" selects type 2, which differs from the literal tested in
	 * transList and getList.
	 */
	public static List<Base> browseList(String result) throws AppException{
		JSONObject bizdata = Result.parse(result);
		Doctor doc = new Doctor();
		JSONObject object = null ;
		try {
			if(bizdata!=null){
				List <Base> list =new ArrayList<Base> ();
				if((bizdata.has("list"))){
					 JSONArray array = bizdata.getJSONArray("list");
			            for (int i = 0; i < array.length(); i++) {
			                object = (JSONObject) array.get(i);
			                DoctorHelp bModel = (DoctorHelp) doc.parseObject(object);
			                if (object.getString("evalue_flag").equals("推")) {
			                    bModel.setType(1);
			                } else if (object.getString("evalue_flag").equals("曝")) {
			                    bModel.setType(2);
			                } else {
			                    bModel.setType(1);
			                }
			                
			                if (bModel != null)
			                    list.add(bModel);

			            }
			            Log.d("DoctorHelp ", "list.size ()====" + list.size());

			            return list;	
				}
					 
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		
		 return null;
	}
		
	
	/**
	 * Reads doctor_list and sets type 0 on every entry without reading evalue_flag, so elements
	 * need not carry that key. Returns null when bizdata or doctor_list is absent.
	 */
	public static List<Base> transListFirst(String result) throws AppException {
		JSONObject bizdata = Result.parse(result);
		try {
			if ((bizdata != null)) {
				List<Base> list = new ArrayList<Base>();
				Help help = new Help();
				Doctor doc = new Doctor();
				JSONObject object = null;
				if ((bizdata.has("doctor_list"))) {
					 
					JSONArray array = bizdata.getJSONArray("doctor_list");

					for (int i = 0; i < array.length(); i++) {
						object = (JSONObject) array.get(i);

						DoctorHelp bModel = (DoctorHelp) doc
								.parseObject(object);
						bModel.setType(0);

						if (bModel != null)
							list.add(bModel);

					}
					Log.d("DoctorHelp ", "list.size ()====" + list.size());

					return list;

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return null;
	}
	
	/**
	 * Reads doctor_list like transListFirst but derives type 1 or 2 from evalue_flag, with "曝"
	 * mapping to 2. Returns null when bizdata or the key is absent.
	 */
	public static List<Base> transListDoctor(String result) throws AppException {
		JSONObject bizdata = Result.parse(result);
		Doctor doc = new Doctor();
		try {
			if ((bizdata != null)) {
				List<Base> list = new ArrayList<Base>();

				JSONObject object = null;
				if ((bizdata.has("doctor_list"))) {
					 
					JSONArray array = bizdata.getJSONArray("doctor_list");

					for (int i = 0; i < array.length(); i++) {
						object = (JSONObject) array.get(i);
						 
						DoctorHelp bModel = (DoctorHelp) doc
								.parseObject(object);
						if (object.getString("evalue_flag").equals("推")) {
		                    bModel.setType(1);
		                } else if (object.getString("evalue_flag").equals("曝")) {
		                    bModel.setType(2);
		                } else {
		                    bModel.setType(1);
		                }

						if (bModel != null)
							Log.v("bModel", bModel.toString());
						list.add(bModel);

					}
					Log.d("DoctorHelp ", "list.size ()====" + list.size());

					return list;

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return null;
	}

	/** 解析json数组 **/
    public static List<Base> parseList(JSONArray array) throws AppException{
        // An empty array yields an empty list. A JSONException from any element discards the
        // partial list and is rethrown as AppException.json.
        List<Base> list = new ArrayList<Base>();
        Doctor doc = new Doctor();
        try {
            JSONObject object = null ;
            for (int i = 0; i < array.length(); i++) {
                object = (JSONObject) array.get(i);
                DoctorHelp bModel = (DoctorHelp) doc.parseObject(object);
                if (object.getString("evalue_flag").equals("推")) {
                    bModel.setType(1);
                } else if (object.getString("evalue_flag").equals("曝")) {
                    bModel.setType(2);
                } else {
                    bModel.setType(1);
                }

                if (bModel != null)
                    list.add(bModel);

            }
        }catch (JSONException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }
        Log.d("DoctorHelp ", "list.size ()====" + list.size());

        return list;
    }
	
	/** 解析并返回json数组 **/
	public static String getString(String result) throws AppException,
			JSONException {
		// Result.parse2 supplies the array, and toString turns it back into compact JSON text for
		// the caller.
		JSONArray array = Result.parse2(result);

		return array.toString();
	}

}
