/*
 * Fragment with a text field and a start button. A click, handled by StartVideoClickListener,
 * opens VideoReviewActivity with the typed text as the hid extra. Resume and pause are also
 * reported to StatService.
 */
package com.jalrevel.danmuplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;

public class ReviewInputFragment extends Fragment {

	Button startButton;
	EditText inputText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout parameters are not applied to the
		// root view.
		View rootView = inflater.inflate(R.layout.input_number, null);
		inputText = (EditText) rootView.findViewById(R.id.in_hid_input_text);
		startButton = (Button) rootView.findViewById(R.id.in_start_video_button);
		startButton.setOnClickListener(new StartVideoClickListener(this));
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity());
	}
}
