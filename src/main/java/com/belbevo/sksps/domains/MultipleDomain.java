/*
 * count is a separate field from the reply and is not derived from domains, so the two need not
 * match; a missing count reads 0.
 */
package com.belbevo.sksps.domains;

import com.belbevo.sksps.domains.tables.Domain;

import java.util.List;

/**
 * The branches found for a school code.
 */
public class MultipleDomain {
    private int count;
    private List<Domain> domains;

    public int getCount() {
        return count;
    }

    public List<Domain> getDomains() {
        return domains;
    }
}
