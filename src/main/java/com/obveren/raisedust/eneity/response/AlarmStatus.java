/*
 * Two alarm states whose toString returns a display label in place of the constant name.
 */
package com.obveren.raisedust.eneity.response;

public enum AlarmStatus {
    PROGRESSING{
        public String toString(){
            return "正在报警";
        }
    },
    FINISHED{
        public String toString(){
            return "报警结束";
        }
    }
}
