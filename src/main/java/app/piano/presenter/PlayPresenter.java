/*
 * Loads play data for a homework by id and category, passing results to the inherited
 * onPlayInfoLoaded and showing a toast on failure.
 */
package app.piano.presenter;

public class PlayPresenter extends PlayPresenter2 {
    public void playMusic(String homeworkId, int category) {
        if (model == null) {
            return;
        }
        disposables.add(model.loadHomeworkPlay(homeworkId, category).subscribe(this::onPlayInfoLoaded, throwable -> {
            if (view == null) {
                return;
            }
            view.showToast(2131624056);
        }));
    }
}
