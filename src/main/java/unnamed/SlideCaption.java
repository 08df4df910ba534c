/*
 * The two lines shown under a slide.
 */
package unnamed;

public final class SlideCaption {
    public final String title;
    public final String subtitle;

    public SlideCaption(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
