/*
 * Rebuilds the list of speak entries and posts it on RxBus as a SpeakListResult. Each refresh
 * gathers history and new entries into candidateList and drops entries with excluded ids. It also
 * drops entries whose ContentUri matches one of the first limit+1 shown entries. The candidates
 * are then sorted by relation level in descending order and appended to shownList. shownList is
 * kept between calls, while candidateList and topList are cleared and rebuilt every time.
 */
package com.lorvevia.sdk.business.home.state;

import com.lorvevia.sdk.bean.SpeakContent;
import com.lorvevia.sdk.bus.RxBus;
import com.lorvevia.sdk.utils.ListSortUtil;

import java.util.ArrayList;

public class SpeakListManager {

    //需要渲染的数据
    private ArrayList<SpeakContent> shownList = new ArrayList<>();
    //备用数据
    private ArrayList<SpeakContent> candidateList = new ArrayList<>();
    //用于去重的已展示数据
    private ArrayList<SpeakContent> topList = new ArrayList<>();

    /**
     * needInsert must not be null because addAll is called on it, but history and needRemoveIds
     * may be null. For example, with limit 2 the first three shown entries are used for
     * de-duplication and kept.
     */
    public void refresh(ArrayList<SpeakContent> history,
                        int limit,
                        ArrayList<String> needRemoveIds,
                        ArrayList<SpeakContent> needInsert) {
        if (candidateList.size() > 0) {
            candidateList.clear();
        }
        if (topList.size() > 0) {
            topList.clear();
        }
        if (history != null) {
            candidateList.addAll(history);
        }
        // The new entries are added after history, but the sort below decides the final order.
        candidateList.addAll(needInsert);
        if (needRemoveIds != null) {
            removeExcludedIds(needRemoveIds);
        }
        // De-duplication runs before the trim below, so it compares against shownList as it stood
        // before this call.
        removeTopDuplicates(limit);
        ListSortUtil<SpeakContent> util = new ListSortUtil<>();
        util.Sort(candidateList, "getContentRelationLevel", "desc");
        if (candidateList.size() > 0) {
            // Removes every index above limit and steps back after each removal, so only indices
            // 0..limit remain. For example, 6 entries with limit 2 leave 3.
            for (int i = 0; i < shownList.size(); i++) {
                if (i > limit) {
                    shownList.remove(i);
                    i--;
                }
            }
            shownList.addAll(candidateList);
            // The event carries the shownList instance itself, so later refresh calls change the
            // list a subscriber already received.
            RxBus.getInstance().post(new SpeakListResult(true, shownList));
        } else {
            // When no candidates are left, shownList is posted unchanged with success false.
            RxBus.getInstance().post(new SpeakListResult(false, shownList));
        }
    }

    private void removeExcludedIds(ArrayList<String> needRemoveIds) {
        // j is decremented after each removal so the element that moves into slot j is still
        // checked; every entry with that id is removed.
        for (int i = 0; i < needRemoveIds.size(); i++) {
            String id = needRemoveIds.get(i);
            for (int j = 0; j < candidateList.size(); j++) {
                if (candidateList.get(j).getContentId().equals(id)) {
                    candidateList.remove(j);
                    j--;
                }
            }
        }
    }

    public void removeTopDuplicates(int limit) {
        // De-duplication happens only when shownList already has at least limit+1 entries;
        // otherwise every candidate is kept.
        if (shownList.size() >= limit + 1) {
            for (int i = 0; i < limit + 1; i++) {
                topList.add(shownList.get(i));
            }
            for (int i = 0; i < topList.size(); i++) {
                String uri = topList.get(i).ContentUri;
                for (int j = 0; j < candidateList.size(); j++) {
                    if (candidateList.get(j).ContentUri.equals(uri)) {
                        candidateList.remove(j);
                        j--;
                    }
                }
            }
        }
    }
}
