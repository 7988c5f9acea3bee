// Stand-in for a task-completion source of the libraries the app's merged code comes from: it
// completes once, with a result or an exception.
package tasks;

public final class CompletionSource {
    private boolean complete;
    private Object result;
    private Exception exception;

    public synchronized void setResult(Object result) {
        complete();
        this.result = result;
    }

    public synchronized void setException(Exception exception) {
        complete();
        this.exception = exception;
    }

    private void complete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }
}
