package com.cynotec.byapps;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 시간 업데이트를 하기위한 Runnable 클래스
class ClockUpdateRunnable implements Runnable {

	final ClockTimerTask task;

	ClockUpdateRunnable(ClockTimerTask task) {
		this.task = task;
	}

	/**
	 * Fills all three views from one Date so time, AM/PM and date agree; 13:05 shows as "1:05" and
	 * "PM", and dd pads the day, as in "09".
	 */
	@Override
	public void run() {
		// 시간 포맷(h:mm) 설정
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm", Locale.ENGLISH);
		// 현재 시간을 가져옴/
		Date nowDate = new Date(); 
		// 현재 시간을 변환된 시간형식에 맞게 받아옴.
		String nowTime = sdf.format(nowDate);
		// TextView에 변환된 시간을 출력
		task.activity.timeDisplay.setText(nowTime);
		
		// AM, PM 표시
		SimpleDateFormat ap = new SimpleDateFormat("aa", Locale.ENGLISH);
		String nowAp = ap.format(nowDate);
		task.activity.ampmDisplay.setText(nowAp);
		
		// 날짜 표시
		SimpleDateFormat dt = new SimpleDateFormat("EEEE, MMMM dd", Locale.ENGLISH);
		String nowDt = dt.format(nowDate);
		task.activity.dateDisplay.setText(nowDt);
	}	
}
