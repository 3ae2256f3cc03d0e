/*
 * Message payload announcing a medal, holding its mess_type, a coinId and the nested MedalEntity
 * parsed from the medal JSON object shown in the field comment.
 */
package cn.zenrevik.piano.data.bean.net;

public class MsgMedalBean {


    /**
     * mess_type : 3
     * coinId : minActivity
     * medal : {"id":7,"medalName":"评级勋章","img":"http://xx.com/xx.png","type":"灰","awardGold":5,"sort":8}
     */

    public int mess_type;
    public String coinId;
    public MedalEntity medal;


    /**
     * Mirrors the medal object, where awardGold and sort are ints while type is free text as in
     * the sample.
     */
    public static class MedalEntity {
        /**
         * id : 7
         * medalName : 评级勋章
         * img : http://xx.com/xx.png
         * type : 灰
         * awardGold : 5
         * sort : 8
         */

        public int id;
        public String medalName;
        public String img;
        public String type;
        public int awardGold;
        public int sort;
    }
}
