package app.style;

import style.BadgeStyle;

/** Gives the look of footnote badges and their reference pop. */
public interface StyleProvider {
    BadgeStyle getBadgeStyle();
}
