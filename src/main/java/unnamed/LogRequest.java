/*
 * Immutable value describing a batch of dropped-event records tagged with a log source, built
 * through Builder. Its encoder annotations map the source to protobuf tag 1 and the events to tag
 * 2, under the field name logEventDropped.
 */
package unnamed;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.encoders.annotations.Encodable;
import com.google.firebase.encoders.proto.Protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogRequest {
  private static final LogRequest DEFAULT_INSTANCE = LogRequest.newBuilder().build();

  private final String logSource;
  private final List<LogEventDropped> logEvents;

  LogRequest(String logSource, List<LogEventDropped> logEvents) {
    this.logSource = logSource;
    this.logEvents = logEvents;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * DEFAULT_INSTANCE is built from these untouched defaults: the initial source string and an
     * empty list.
     */
    private String logSource = "";
    private List<LogEventDropped> logEvents = new ArrayList<>();

    Builder() {}

    public LogRequest build() {
      // The list is wrapped read-only but not copied, so later changes to a list passed to
      // setLogEvents still show through.
      return new LogRequest(logSource, Collections.unmodifiableList(logEvents));
    }

    public Builder setLogEvents(List<LogEventDropped> logEvents) {
      this.logEvents = logEvents;
      return this;
    }

    public Builder setLogSource(String logSource) {
      this.logSource = logSource;
      return this;
    }
  }

  @Encodable.Field(name = "logEventDropped")
  @Protobuf(tag = 2)
  public List<LogEventDropped> getLogEvents() {
    return logEvents;
  }

  @Protobuf(tag = 1)
  public String getLogSource() {
    return logSource;
  }
}
