package core.editor.main.listener;

import android.widget.SeekBar;

import com.dorrito.batchbackgroundremover.ManualRemover.EraserActivity;

/**
 * The threshold bar of the magic wand: a change sets the eraser view's colour tolerance.
 */
public class MagicSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserActivity activity;

    public MagicSeekBarListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.eraserView.setMagicThreshold(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
