/*
 * Builds a fixed list of seven task entries when constructed and returns them as string maps for
 * display. Each entry has an id, a drawable resource, a title, a score, a description, a note and
 * a status, where 1, 2 and 3 mean not done, in progress and done. The first two tasks read their
 * status from stored preferences, and the sign-in task takes its status from a shared flag. The
 * remaining tasks always start at 1. Statuses are read only once, so a new instance is needed to
 * see later changes.
 */
package com.lorvitix.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvitix.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ConstantMisson {
	private ArrayList<HashMap<String, String>> lmdata;
	private ArrayList<missonBean> mblist;
	private Context context;
	private SharedPreferences msp;

	public ConstantMisson(Context context) {
		this.context = context;
		initdata();
	}

	private void initdata() {
		// The preferences file name ends with the current user's id, so each user keeps a separate
		// task status. A missing key falls back to 1 (not done).
		msp = context.getSharedPreferences("misson"
				+ ConstantValue.snapUser.getUserId(), Context.MODE_PRIVATE);
		mblist = new ArrayList<missonBean>();

		missonBean mb = new missonBean();
		mb.mid = 1;
		mb.picid = R.drawable.m_person;
		mb.mtitle = "完善个人资料";
		mb.score = 10;
		mb.mcontent = "完善个人资料，一起寻找丢失的宝宝时能联系到您。";
		mb.mark = "";
		mb.status = msp.getInt("mpstatus", 1);
		mblist.add(mb);

		mb = new missonBean();
		mb.mid = 2;
		mb.picid = R.drawable.m_perfill;
		mb.mtitle = "完善宝宝预填信息";
		mb.score = 10;
		mb.mcontent = "完善宝宝预填信息，能在宝宝走丢时更快的发布寻人信息。";
		mb.mark = "";
		mb.status = msp.getInt("mfstatus", 1);
		mblist.add(mb);

		mb = new missonBean();
		mb.mid = 3;
		mb.picid = R.drawable.m_sign;
		mb.mtitle = "每日签到";
		mb.score = 1;
		mb.mcontent = "点击签到，提升爱心指数。";
		mb.mark = "（每天一次）";
		// Sign-in shows as done (3) only when the shared flag is exactly 600. The flag starts at
		// -600, so that default or any other value gives 1.
		if (ConstantValue.misson_sign_flag == 600) {
			mb.status = 3;
		} else {
			mb.status = 1;
		}
		mblist.add(mb);

		mb = new missonBean();
		mb.mid = 4;
		mb.picid = R.drawable.m_bbshare;
		mb.mtitle = "分享宝宝在哪儿";
		mb.score = 1;
		mb.mcontent = "分享宝宝在哪儿给您的朋友，邀请他们一起来寻找丢失的宝宝。";
		mb.mark = "（可重复完成）";
		mb.status = 1;
		mblist.add(mb);

		mb = new missonBean();
		mb.mid = 5;
		mb.picid = R.drawable.m_imageshare;
		mb.mtitle = "分享照片对比信息";
		mb.score = 1;
		mb.mcontent = "分享照片对比信息到朋友圈，向朋友展示下您照片对比的完成度。";
		mb.mark = "（可重复完成）";
		mb.status = 1;
		mblist.add(mb);

		mb = new missonBean();
		mb.mid = 6;
		mb.picid = R.drawable.m_heartshare;
		mb.mtitle = "分享爱心指数排行";
		mb.score = 1;
		mb.mcontent = "分享爱心指数给您的朋友，向他们展示下您爱心指数的总排行";
		mb.mark = "（可重复完成）";
		mb.status = 1;
		mblist.add(mb);

		mb = new missonBean();
		mb.mid = 7;
		mb.picid = R.drawable.m_recommend;
		mb.mtitle = "推荐安装";
		mb.score = 1;
		mb.mcontent = "推荐好友安装，转发二维码。";
		mb.mark = "（可重复完成）";
		mb.status = 1;
		mblist.add(mb);

	}

	public ArrayList<HashMap<String, String>> getMissonData() {

		// Each call builds a fresh list and fresh maps in list order, ids 1 to 7. Every int
		// becomes its decimal string; for example, score 10 becomes "10".
		lmdata = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> mdata = null;
		for (int i = 0; i < mblist.size(); i++) {
			mdata = new HashMap<String, String>();
			mdata.put("mid", "" + mblist.get(i).mid);
			mdata.put("picid", "" + mblist.get(i).picid);
			mdata.put("mtitle", mblist.get(i).mtitle);
			mdata.put("score", "" + mblist.get(i).score);
			mdata.put("mcontent", mblist.get(i).mcontent);
			mdata.put("status", "" + mblist.get(i).status);
			mdata.put("mark", mblist.get(i).mark);
			lmdata.add(mdata);
		}

		return lmdata;
	}

}
