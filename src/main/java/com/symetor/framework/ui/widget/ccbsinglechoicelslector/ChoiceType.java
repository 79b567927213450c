package com.symetor.framework.ui.widget.ccbsinglechoicelslector;

import java.util.Objects;

/**
 * One choice of a single-choice list: its group (choice type), its text and the place of its
 * group in the list. Two choices with the same three values are equal.
 */
public class ChoiceType {
    private final String choiceType;
    private final String content;
    private final int belongListPosition;

    public ChoiceType(String choiceType, String content, int belongListPosition) {
        this.choiceType = choiceType;
        this.content = content;
        this.belongListPosition = belongListPosition;
    }

    public String getChoiceType() {
        return choiceType;
    }

    public String getContent() {
        return content;
    }

    public int getBelongListPosition() {
        return belongListPosition;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChoiceType)) {
            return false;
        }
        ChoiceType other = (ChoiceType) o;
        return belongListPosition == other.belongListPosition && Objects.equals(choiceType, other.choiceType)
                && Objects.equals(content, other.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(choiceType, content, belongListPosition);
    }
}
