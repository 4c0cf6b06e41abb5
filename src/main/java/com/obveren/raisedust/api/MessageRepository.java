package com.obveren.raisedust.api;

import com.obveren.raisedust.eneity.BaseResult;
import com.obveren.raisedust.eneity.Message;
import com.obveren.raisedust.eneity.MessageHistory;

import io.reactivex.Observable;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The older message centre: a per-station summary and the message history.
 */
public interface MessageRepository {
    /**
     * The summary is not paged, unlike messageHistory, where page 0 is the first page.
     */
    @GET("messages/summary")
    Observable<Message> message();

    /** page is 0-based. */
    @GET("messages/history")
    Observable<MessageHistory> messageHistory(@Query("page") int page);

    /** position -1 clears the whole history, otherwise the entry at that position. */
    @DELETE("messages/history")
    Observable<BaseResult> clearMsgHistory(@Query("position") int position);
}
