/*
 * init must run before start or stop, because it creates the recognizer and registers this object
 * as its listener. start asks for free-form speech, with no language set, so the recognizer's
 * default language applies. Of all the callbacks, only onResults acts: it passes the first
 * candidate to the page and drops the rest.
 */
package renterix.me.vms.backup;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * Voice input through the platform's speech recognizer: what it hears becomes the page's search
 * text.
 */
final class VoiceInput implements RecognitionListener {
	private final FragmentActivity activity;
	private final PageListener page;
	private SpeechRecognizer recognizer;

	VoiceInput(FragmentActivity activity, PageListener page) {
		this.activity = activity;
		this.page = page;
	}

	void init() {
		recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
		recognizer.setRecognitionListener(this);
	}

	void start() {
		recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
				.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
	}

	void stop() {
		recognizer.stopListening();
	}

	@Override
	public void onResults(Bundle results) {
		List<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// A null or empty result list leaves the search text unchanged.
		if (heard != null && !heard.isEmpty()) {
			page.setSearchText(heard.get(0));
		}
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	/**
	 * Recognition errors are ignored, so a failed attempt neither changes the search text nor
	 * tells the page anything.
	 */
	@Override
	public void onError(int error) {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
