package activity;

/**
 * 메인 화면이 구현하여 탭 뷰(BaseOfferView.setMainActivityCallback)에 넘겨주는 연결 고리
 */
public interface MainActivityCallback {
}
