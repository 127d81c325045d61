package activity;

/**
 * BaseOfferView.setMainActivityCallback 이 받는 메인 화면 콜백 형식
 */
public interface MainActivityCallback {
}
