package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

/**
 * plGetSpeakingSkillsList: the ready-made replies a teacher can pick to answer a student's
 * comment.
 */
public class EvaluateSpeakBean extends BaseBean {

    private List<EvaluateSpeakBeanInner> speakingSkills;

    public List<EvaluateSpeakBeanInner> getSpeakingSkills() {
        return speakingSkills;
    }

    public void setSpeakingSkills(List<EvaluateSpeakBeanInner> speakingSkills) {
        this.speakingSkills = speakingSkills;
    }

    public static class EvaluateSpeakBeanInner extends BaseBean {

        private String content;
        /**
         * Picked on the screen; the server does not send it, so it starts false.
         */
        private boolean select;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
