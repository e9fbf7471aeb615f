// Stand-in for the speech library github.com.vikramezhil.dks.speech (no registry serves it): only
// the members the app calls, on Android's own SpeechRecognizer. Final results and errors go to
// the listener; in continuous mode recognition starts again after each result or error.
package github.com.vikramezhil.dks.speech

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.fragment.app.FragmentManager

interface DksListener {
    fun onDksLiveSpeechResult(liveSpeechResult: String)
    fun onDksFinalSpeechResult(speechResult: String)
    fun onDksLiveSpeechFrequency(frequency: Float)
    fun onDksLanguagesAvailable(defaultLanguage: String?, supportedLanguages: ArrayList<String>?)
    fun onDksSpeechError(errMsg: String)
}

class Dks(private val app: Application, fragmentManager: FragmentManager?, private val listener: DksListener) {

    private var continuous = false
    private var recognizer: SpeechRecognizer? = null

    fun setContinuousSpeechRecognition(continuous: Boolean) {
        this.continuous = continuous
    }

    fun startSpeechRecognition() {
        val speech = recognizer ?: SpeechRecognizer.createSpeechRecognizer(app).also {
            it.setRecognitionListener(Listener())
            recognizer = it
        }
        speech.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        )
    }

    fun closeSpeechOperations() {
        recognizer?.destroy()
        recognizer = null
    }

    private fun first(results: Bundle?) =
        results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()

    private inner class Listener : RecognitionListener {
        override fun onResults(results: Bundle?) {
            first(results)?.let { listener.onDksFinalSpeechResult(it) }
            if (continuous) startSpeechRecognition()
        }

        override fun onPartialResults(partialResults: Bundle?) {
            first(partialResults)?.let { listener.onDksLiveSpeechResult(it) }
        }

        override fun onRmsChanged(rmsdB: Float) = listener.onDksLiveSpeechFrequency(rmsdB)

        override fun onError(error: Int) {
            listener.onDksSpeechError("Speech recognition error $error")
            if (continuous && error != SpeechRecognizer.ERROR_RECOGNIZER_BUSY) startSpeechRecognition()
        }

        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onEvent(eventType: Int, params: Bundle?) {}
    }
}
