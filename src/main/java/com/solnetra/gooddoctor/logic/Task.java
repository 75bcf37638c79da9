/*
 * Describes one queued request for MainService: an id, a parameter map, the business name, method
 * name and bean class passed to ApiClient, and a return type that selects which ApiClient call
 * doTask makes.
 */
package com.solnetra.gooddoctor.logic;

import java.io.Serializable;
import java.util.HashMap;

public class Task implements Serializable{

	/**
	 * Fixed serialization id; changing it stops previously serialized tasks from deserializing.
	 */
	private static final long serialVersionUID = -10544600464481l;
	
	/**
	 * Matched in MainService.doTask: 1 requests a string, 2 a single bean, 3 a list; any other
	 * value makes doTask skip the request.
	 */
	public static final int RETURN_TYPE_STRING = 1;
	public static final int RETURN_TYPE_BEAN = 2;
	public static final int RETURN_TYPE_LIST = 3;
	/** 任务的编号 */
	private int taskID = 0;
	/** 任务的参数 */
	private HashMap taskParam;
	
	private Class beanCls;
	private String methodName;
	private String bizName;
	private int returnType;
	
	
	public String getBizName() {
		return bizName;
	}
	public void setBizName(String bizName) {
		this.bizName = bizName;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public int getReturnType() {
		return returnType;
	}
	public void setReturnType(int returnType) {
		this.returnType = returnType;
	}
	public Class getBeanCls() {
		return beanCls;
	}
	public void setBeanCls(Class beanCls) {
		this.beanCls = beanCls;
	}
	/**
	 * @return the taskID
	 */
	public int getTaskID() {
		return taskID;
	}
	/**
	 * @param taskID the taskID to set
	 */
	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	/**
	 * @return the taskParam
	 */
	public HashMap getTaskParam() {
		return taskParam;
	}
	/**
	 * @param taskParam the taskParam to set
	 */
	public void setTaskParam(HashMap taskParam) {
		this.taskParam = taskParam;
	}
	public String toString(){
		// Used in MainService's log line when a task reaches the head of the list.
		return "taskid is ."+taskID+",and task param is"+taskParam;
	}
	public Task(int tsid,HashMap hm,int returnType,String bizName,Class beanCls,String methodName){
		this.taskID = tsid;
		this.taskParam = hm;
		this.beanCls = beanCls;
		this.methodName = methodName;
		this.bizName = bizName;
		this.returnType = returnType;
	}
	
}
