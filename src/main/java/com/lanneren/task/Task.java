/*
 * execute returns an integer code; getResult returns the task's result, if any.
 */
package com.lanneren.task;

public interface Task {
	int execute();

	Object getResult();

}
