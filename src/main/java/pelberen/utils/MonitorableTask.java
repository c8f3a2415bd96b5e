/*
 * Contract for a task reporting total length, progress, completion and finished units of work.
 */
package pelberen.utils;

public interface MonitorableTask{
	public abstract int getLengthOfTask();
	public abstract int getProgress();
	public abstract boolean isFinished();
	public abstract void doneWork();
	public abstract void doneWork(int i);
}
