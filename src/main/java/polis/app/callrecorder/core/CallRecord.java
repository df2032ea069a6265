/*
 * Plain data holder for one recorded call. It is filled through the full constructor before
 * insertion, or setter by setter from a database row. Its fields mirror the record table's
 * columns: callTime is a boxed Long, callDuration holds the millisecond value the database code
 * measures, and isLocked is the Integer stored in the locked column.
 */
package polis.app.callrecorder.core;

public class CallRecord {

    /**
     * Starts at -1 and has no matching database column, so it is not persisted.
     */
    public int status = -1;
    /**
     * Database row id. It stays 0 on records built with the full constructor; deleteRecord and
     * updateRecord match rows by it.
     */
    private int id;
    private String contactName;
    private String phoneNumber;
    private String callState;
    /**
     * Boxed, so it is null on a record made with the no-argument constructor until set;
     * getAllRecords sorts by this column, newest first.
     */
    private Long callTime;
    private int callDuration;
    private String fileName;
    private Integer isLocked;

    // constructors
    public CallRecord() {

    }

    /**
     * There is no id parameter; a record gets its id only when a row is read back from the
     * database.
     */
    public CallRecord(String contactName, String phoneNumber, String callState, Long callTime,
                      int duration, String fileName, Integer isLocked) {
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        this.callState = callState;
        this.callTime = callTime;
        this.callDuration = duration;
        this.fileName = fileName;
        this.isLocked = isLocked;

    }

    // setters
    public void setId(int id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIsLocked(Integer isLocked) {
        this.isLocked = isLocked;
    }

    public void setCallTime(Long time) {
        this.callTime = time;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCallDuration(int time) {
        this.callDuration = time;
    }

    public void setPhoneNumber(String number) {
        this.phoneNumber = number;
    }

    public void setCallState(String state) {
        this.callState = state;
    }

    // getters
    public int getId() {
        return this.id;
    }

    public Integer getIsLocked() {
        return this.isLocked;
    }

    public Long getCallTime() {
        return this.callTime;
    }

    public String getContactName() {
        return this.contactName;
    }

    public int getCallDuration() {
        return this.callDuration;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getCallState() {
        return this.callState;
    }
}
