/*
 * Serializable holder of public fields for a liable person's id, phone and name, plus a record id.
 */
package com.vallevel.oa.module.repair.data;

import java.io.Serializable;

public class Executor400 implements Serializable {

    public String id;
    public String personLiableId;
    public String personLiablePhone;
    public String personLiableName;
}
