/*
 * Three feedback states; each one overrides toString so it shows a fixed display label instead of
 * its constant name.
 */
package com.obveren.raisedust.eneity.response;

public enum AlarmFeedbackStatus {
    UNCONFIRMED{
        public String toString(){
            return "未反馈";
        }
    },
    CONFIRMED{
        public String toString(){
            return "待反馈";
        }
    },
    CHECKED{
        public String toString(){
            return "已反馈";
        }
    }
}
