/*
 * Describes one analytics event as it is sent in an upload. create fills an event from the shared
 * SessionTracker with the next sequence number, the life and session ids and the current time. It
 * must run after the tracker's life has begun, or the id getters throw. Equality and hashing use
 * only type, sequence and timestamp.
 */
package app.analytics;

import android.content.Context;

import java.util.Map;
import java.util.Objects;

public class TrackEvent {
    public String eventType;
       public String sequence;
       public String timestamp;
       public String lifeId;
       public String sessionId;
       public String eventId;
       public String eventName;
       public Map<Object, Object> eventAtt;
       public String tag;
       /**
        * The same singleton that AnalyticsService starts, so the life and session read here are
        * the ones it began.
        */
       public static SessionTracker sessionTracker = SessionTracker.getInstance();

       /**
        * Arguments are evaluated left to right, so the sequence number is taken before the ids and
        * is used up even if an id getter throws. A Properties object fits eventAtt because
        * Properties is a Map<Object, Object>.
        */
       public static TrackEvent create(String eventId, String eventName, Map<Object, Object> eventAtt) {
           return new TrackEvent(
                   "5",
                   sessionTracker.nextSequence(),
                   sessionTracker.getLifeId(),
                   sessionTracker.getSessionId(),
                   String.valueOf(System.currentTimeMillis()),
                   null,
                   null,
                   null,
                   eventId,
                   eventName,
                   eventAtt,
                   "$Track"
           );
       }


       public TrackEvent() {
           Context context = AnalyticsService.resolveContext(null);
           AppContextHolder.setContext(context);
           AnalyticsParams.getAppOrderId();
           AnalyticsParams.getUserId();
           AnalyticsParams.getExtraInfo();
       }


       /**
        * The positional order differs from the field order: timestamp comes after lifeId and
        * sessionId, and create passes its values in this order.
        */
       public TrackEvent(String eventType,
                          String sequence,
                          String lifeId,
                          String sessionId,
                          String timestamp,
                          String alpha,
                          String beta,
                          String gamma,
                          String eventId,
                          String eventName,
                          Map<Object, Object> eventAtt,
                          String tag
       ) {
           // Stores the service's fallback context in AppContextHolder before the fields are
           // assigned.
           Context context = AnalyticsService.resolveContext(null);
           AppContextHolder.setContext(context);
           AnalyticsParams.getAppOrderId();
           AnalyticsParams.getUserId();
           AnalyticsParams.getExtraInfo();

           this.eventType = eventType;
           this.sequence = sequence;
           this.timestamp = timestamp;
           this.lifeId = lifeId;
           this.sessionId = sessionId;
           this.eventId = eventId;
           this.eventName = eventName;
           this.eventAtt = eventAtt;
           this.tag = tag;
       }

       @Override
       public boolean equals(Object o) {
           if (this == o) return true;
           if (o == null || TrackEvent.class != o.getClass()) return false;
           TrackEvent that = (TrackEvent) o;
           // Needs non-null eventType, sequence and timestamp on this object; create sets all
           // three.
           return eventType.equals(that.eventType) &&
                   sequence.equals(that.sequence) &&
                   timestamp.equals(that.timestamp);
       }

       @Override
       public int hashCode() {
           // Uses the same three fields as equals, so equal events give equal hash codes.
           return Objects.hash(eventType, sequence, timestamp);
       }

}
