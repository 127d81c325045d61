package app.db;

/**
 * MissionCompleteLog 의 point 정의
 */
public class MissionCompleteLogTable extends com.b.a.a.f.c.a_2<MissionCompleteLog> {
    /**
     * super.c() runs before the extra point entry, so the base setup comes first.
     */
    @Override
    public void c() {
        super.c();
        a(Integer.class, "point");
    }

    public MissionCompleteLogTable() {
        super(MissionCompleteLog.class);
    }
}
