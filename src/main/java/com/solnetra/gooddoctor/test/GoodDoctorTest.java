/*
 * Android unit tests. They hold a placeholder assertion, and a check that an ArrayIndexHelper
 * built with (800, 1280, 50) maps coordinate 200 to x index 5. A TestPing check expects 200.
 */
package com.solnetra.gooddoctor.test;

import android.test.AndroidTestCase;

import com.solnetra.gooddoctor.util.ArrayIndexHelper;

import junit.framework.Assert;

/**
 * 单元测试
 */
public class GoodDoctorTest extends AndroidTestCase
{

    public void testSample() throws Throwable
    {
        Assert.assertTrue(true);
    }

	
	public void testXY(){
		ArrayIndexHelper arr = new ArrayIndexHelper(800,1280,50);
		int _x = arr.getIndexXByCoordinate(200);
		int _y = arr.getIndexYByCoordinate(200);
		assertEquals(_x, 5);
	}

    public void testArrayLength(){
        ArrayIndexHelper arr = new ArrayIndexHelper();
    }
	public void testPing(){
		TestPing test = new TestPing();
		assertEquals(200, test.test());
	}
	
	

}
