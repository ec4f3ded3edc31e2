/*
 * Keeps app-wide mutable state, such as screen size and density, share flags and picture paths,
 * next to fixed storage locations and a set of color filter matrices. The storage File and path
 * values call Environment.getExternalStorageDirectory once, when the class first loads, and stay
 * fixed afterwards. The matrix arrays are public and not final, so a change made by one caller is
 * seen by all.
 */
package com.lorvitix.constant;

import android.os.Environment;

import java.io.File;

public class ConstantUtil {
	/**
	 * These stay zero until some caller assigns them. They are separate fields from the same-named
	 * ones in ConstantValue, so setting one set leaves the other unchanged.
	 */
	public static float screenDensity;
	public static int screenWidth;
	public static int screenHeight;
	// 判断是否是从救助开始的分享
	public static Boolean isRescue = false;
	// 判断是否通过sso授权后的分享
	public static Boolean isShare = false;
	// 宝宝原始图片存储路径
	public static String path = null;
	// 宝宝加框后的图片存储路径
	public static String path1 = null;
	/**
	 * 相册文件夹
	 */
	public final static String IMAGE_PATH = "DCIM";
	// 软件内部不会被删除的SD卡存储位置
	public static final String FILE_SDCARD_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/lorvitix/";
	// SD卡位置
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	// /sdcard/DCIM/Camera文件夹
	public static final File FILE_PIC_SCREENSHOT = new File(new File(
			FILE_SDCARD, IMAGE_PATH), "Camera");
	/**
	 * 本地存储文件夹
	 */
	public final static File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	// 日期格式化
	public static String df = "yyyy-MM-dd kk:mm:ss";
	// 录音存储位置
	public final static String RECORD_PATH = FILE_SDCARD_PATH + "voice/";

	/**
	 * 滤镜用矩阵
	 */
	public static float[] colormatrix_normal = new float[] {

	1.0f, 0.0f, 0.0f, 0.0f, 0.0f,

	0.0f, 1.0f, 0.0f, 0.0f, 0.0f,

	0.0f, 0.0f, 1.0f, 0.0f, 0.0f,

	0.0f, 0.0f, 0.0f, 1.0f, 0.0f };

	/**
	 * Each matrix is 20 floats read as four rows of five, the 4x5 layout that Android's
	 * ColorMatrix uses. A row gives one output channel as a·R + b·G + c·B + d·A + e, and the last
	 * row keeps alpha unchanged. For a mid-grey pixel of 128, this row gives red 1.7·128 + 0.1·128
	 * + 0.1·128 − 73.1 = 170.1.
	 */
	public static float[] colormatrix_lomo = new float[] {

	1.7F, 0.1F, 0.1F, 0.0F, -73.1F,

	0.0F, 1.7F, 0.1F, 0.0F, -73.1F,

	0.0F, 0.1F, 1.6F, 0.0F, -73.1F,

	0.0F, 0.0F, 0.0F, 1.0F, 0.0F };

	/**
	 * All three color rows are equal, so red, green and blue come out the same and the image turns
	 * grey. For example, grey 128 maps to 2.6·128 − 163.9 = 168.9.
	 */
	public static float[] colormatrix_heibai = new float[] {

	0.8f, 1.6f, 0.2f, 0, -163.9f,

	0.8f, 1.6f, 0.2f, 0, -163.9f,

	0.8f, 1.6f, 0.2f, 0, -163.9f,

	0, 0, 0, 1.0f, 0 };

	public static float[] colormatrix_huajiu = new float[] {

	0.2f, 0.5f, 0.1f, 0, 40.8f,

	0.2f, 0.5f, 0.1f, 0, 40.8f,

	0.2f, 0.5f, 0.1f, 0, 40.8f,

	0, 0, 0, 1, 0 };

	public static float[] colormatrix_gete = new float[] {

	1.9f, -0.3f, -0.2f, 0, -87.0f,

	-0.2f, 1.7f, -0.1f, 0, -87.0f,

	-0.1f, -0.6f, 2.0f, 0, -87.0f,

	0.0f, 0.0f, 0.0f, 1.0f, 0.0f };

	public static float[] colormatrix_ruise = new float[] {

	4.8f, -1.0f, -0.1f, 0, -388.4f,

	-0.5f, 4.4f, -0.1f, 0, -388.4f,

	-0.5f, -1.0f, 5.2f, 0, -388.4f,

	0, 0, 0, 1, 0 };

	public static float[] colormatrix_danya = new float[] {

	0.6f, 0.3f, 0.1f, 0, 73.3f,

	0.2f, 0.7f, 0.1f, 0, 73.3f,

	0.2f, 0.3f, 0.4f, 0, 73.3f,

	0, 0, 0, 1.0f, 0 };

	/**
	 * This matrix has no offsets and only scales each channel: red by 1.2, green by 0.9 and blue
	 * by 0.8.
	 */
	public static float[] colormatrix_jiuhong = new float[] {

	1.2f, 0f, 0f, 0, 0f,

	0f, 0.9f, 0f, 0, 0f,

	0f, 0f, 0.8f, 0, 0f,

	0, 0, 0, 1.0f, 0 };

	public static float[] colormatrix_qingning = new float[] {

	0.9f, 0, 0, 0, 0f,

	0, 1.1f, 0, 0, 0f,

	0, 0, 0.9f, 0, 0f,

	0, 0, 0, 1.0f, 0 };

	/**
	 * This scales each channel by 0.9 and adds 63, so black becomes 63 and the whole range is
	 * lifted. The next matrix does the same with an offset of 64.9.
	 */
	public static float[] colormatrix_langman = new float[] {

	0.9f, 0, 0, 0, 63f,

	0, 0.9f, 0, 0, 63f,

	0, 0, 0.9f, 0, 63f,

	0, 0, 0, 1.0f, 0 };

	public static float[] colormatrix_guangyun = new float[] {

	0.9f, 0, 0, 0, 64.9f,

	0, 0.9f, 0, 0, 64.9f,

	0, 0, 0.9f, 0, 64.9f,

	0, 0, 0, 1.0f, 0 };

	public static float[] colormatrix_landiao = new float[] {

	2.1f, -1.4f, 0.6f, 0.0f, -31.0f,

	-0.3f, 2.0f, -0.3f, 0.0f, -31.0f,

	-1.1f, -0.2f, 2.6f, 0.0f, -31.0f,

	0, 0, 0, 1.0f, 0 };

	public static float[] colormatrix_menghuan = new float[] {

	0.8f, 0.3f, 0.1f, 0, 46.5f,

	0.1f, 0.9f, 0.0f, 0, 46.5f,

	0.1f, 0.3f, 0.7f, 0, 46.5f,

	0, 0, 0, 1.0f, 0 };

	public static float[] colormatrix_yese = new float[] {
			1.0f,0,0,0,-66.6f,
			0,1.1f,0,0,-66.6f,
			0,0,1.0f,0,-66.6f,
			0,0,0,1.0f,0};

}
