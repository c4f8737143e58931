/*
 * Callbacks for an answer sheet loaded at a position and for key-value pairs.
 */
package com.quanenia.robomateplus.listener;

import app.exam.model.AnswerSheet;

public interface DataListener {

    void onItemLoaded(int position, AnswerSheet answerSheet);
    void onPairReceived(String key,String val);

}
