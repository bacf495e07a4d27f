/*
 * Turns model lists into lists of their ids, keeping the same order and any duplicates. An empty
 * input gives an empty list, and the input must not be null.
 */
package com.belbevik.relationship.time.util;

import com.belbevik.relationship.time.model.NoteModel;
import com.belbevik.relationship.time.model.RelationshipModel;

import java.util.ArrayList;
import java.util.List;

public class IntegerUtil {

    /**
     * @return List integer based List of Relationship
     */
    public static List<Integer> getListInteger(List<RelationshipModel> relationship) {
        List<Integer> list = new ArrayList<>();
        for (RelationshipModel rm : relationship) {
            list.add(rm.getId());
        }
        return list;
    }

    /**
     * @return List integer based List of NoteModel
     */
    public static List<Integer> getListIntegerFromNote(List<NoteModel> noteModelList) {
        List<Integer> list = new ArrayList<>();
        for (NoteModel rm : noteModelList) {
            list.add(rm.getId());
        }
        return list;
    }
}
